/*
 * Drives the real App in MicroEmulator as a player would, with key presses on the board and
 * choices in its menus. After each step it checks the Game's puzzle, cursor, status view and
 * Settings. Each test starts the app in start and quits it in exit. Storage is fresh in-memory
 * RMS, except for tests named exit…, which use file RMS so their second start finds what the first
 * saved. Boards are compared through BoardTest.bytes, and SOLUTION lists the built-in puzzle's
 * white cells as column, row, digit triples.
 */
package calnera.mobile.kakuro;

import static calnera.kakuro.generator.BoardTest.bytes;
import static calnera.kakuro.generator.BoardTest.solvedByItsSolution;
import static calnera.mobile.kakuro.Emulator.DOWN;
import static calnera.mobile.kakuro.Emulator.LEFT;
import static calnera.mobile.kakuro.Emulator.RIGHT;
import static calnera.mobile.kakuro.Emulator.UP;
import static calnera.mobile.kakuro.Emulator.menu;
import static calnera.mobile.kakuro.Emulator.press;
import static calnera.mobile.kakuro.Emulator.select;
import static calnera.mobile.kakuro.Emulator.shown;
import static calnera.mobile.kakuro.Emulator.waitFor;
import static calnera.mobile.kakuro.Emulator.waitShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.rules.Timeout;

import calnera.kakuro.generator.Board;
import calnera.kakuro.generator.Cell;
import calnera.mobile.kakuro.board.Cursor;
import calnera.mobile.kakuro.screens.AboutForm;
import calnera.mobile.kakuro.screens.HelpForm;
import calnera.mobile.kakuro.screens.MainMenu;
import calnera.mobile.kakuro.screens.PencilmarksMenu;
import calnera.mobile.kakuro.screens.PuzzleMenu;
import calnera.mobile.kakuro.screens.RatingMenu;
import calnera.mobile.ui.GameView;
import calnera.mobile.ui.SplashScreen;

/**
 * The game's jobs, each from a first start of the real App in MicroEmulator,
 * which shows the built-in puzzle (its solution in BoardTest).
 */
public class GameJobsTest {

    // the built-in puzzle's solution: column, row, digit of each white cell
    private static final int[] SOLUTION = {1, 1, 1, 2, 1, 2, 1, 2, 3, 2, 2, 4, 3, 2, 1, 2, 3, 3, 3, 3, 2};

    /**
     * Longer than Emulator's 20-second limit for one wait, so a test with several waits can
     * finish.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(90);

    @Rule
    public TestName name = new TestName();

    private App app;
    private Game game;
    private Cursor cursor;

    @Before
    public void start() {
        // a first start each, but the Exit test's second start finds what its first saved
        app = Emulator.start(name.getMethodName().startsWith("exit") ? "file" : "memory");
        game = app.getGame();
        cursor = game.getCursor();
    }

    @After
    public void exit() {
        app.quitGame();
    }

    private Cell cell(int column, int row) {
        return game.getPuzzle().getCell(column, row);
    }

    private void enter(int column, int row, int digit) {
        // moveTo only goes right and down, relying on the wrap checked in the arrows test. Digit d
        // is key KEY_NUM0 + d, so 0 gives KEY_NUM0, which empties a cell.
        Emulator.moveTo(cursor, column, row);
        press(Canvas.KEY_NUM0 + digit);
    }

    private void waitGenerated(final Board old) {
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Needs both a new Board object and isThinking false.
                return game.getPuzzle() != old && !game.isThinking();
            }
        });
    }

    // chooses an entry of the main menu, then one of the menu it opens, which returns to the board
    private void submenu(int entry, Class list, int item) {
        // Assumes the board is shown, since menu presses the soft key there; ends back on the
        // board so the next keys reach it.
        menu(entry);
        waitShown(list);
        select(item);
        waitShown(GameView.class);
    }

    @Test
    public void startShowsTheSplashThenTheDefaultPuzzle() throws IOException {
        assertTrue(Emulator.splashSeen);
        assertTrue(shown() instanceof GameView);
        assertArrayEquals(bytes(Board.createDefault()), bytes(game.getPuzzle()));
    }

    @Test
    public void theSplashShownAgainAfterAnInterruptionStartsTheGameOnce() {
        // A second start stops at the splash. Once its Game exists, a form titled Incoming call
        // replaces the splash for 100 ms and the splash comes back; the board must then show with
        // the same Game object.
        app.quitGame();
        app = Emulator.start("memory", SplashScreen.class);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return app.getGame() != null;
            }
        });
        game = app.getGame();
        Displayable splash = shown();
        Emulator.display().setCurrent(new Form("Incoming call"));
        Emulator.pause(100);
        Emulator.display().setCurrent(splash);
        waitShown(GameView.class);
        assertSame(game, app.getGame());
    }

    @Test
    public void arrowsMoveTheCursorAndWrapAtTheEdges() {
        assertEquals(2, cursor.getColumn());
        assertEquals(2, cursor.getRow());
        // The cursor starts at (2,2). RIGHT twice goes to 3, then wraps to 0; UP three times goes
        // 1, 0, then wraps to 3. LEFT from 0 wraps to 3, and DOWN from 3 wraps to 0.
        press(new int[] {RIGHT, RIGHT, UP, UP, UP});
        assertEquals(0, cursor.getColumn());
        assertEquals(3, cursor.getRow());
        press(new int[] {LEFT, DOWN});
        assertEquals(3, cursor.getColumn());
        assertEquals(0, cursor.getRow());
    }

    @Test
    public void digitsFillTheCellsErrorsShowAndTheSolutionEndsTheGame() {
        enter(0, 0, 5);
        assertEquals(0, cell(0, 0).entry);
        enter(1, 1, 7);
        assertEquals(7, cell(1, 1).entry);
        // 7 in (1,1) passes the across clue 3 of (0,1), setting its bit 2.
        assertEquals(2, cell(0, 1).errors);
        assertTrue(game.getPuzzle().hasErrors());
        // The same digit pressed again on the cell empties it.
        press(Canvas.KEY_NUM7);
        assertEquals(0, cell(1, 1).entry);
        enter(1, 2, 1);
        enter(1, 1, 1);
        // A 1 twice in column 1 is a repeat; KEY_NUM0 then empties (1,1), and no error is left.
        assertTrue(cell(1, 1).errors != 0);
        press(Canvas.KEY_NUM0);
        assertEquals(0, cell(1, 1).entry);
        assertFalse(game.getPuzzle().hasErrors());

        for (int i = 0; i < SOLUTION.length; i += 3) {
            enter(SOLUTION[i], SOLUTION[i + 1], SOLUTION[i + 2]);
        }
        // All triples, (1,1) included, solve the puzzle, which shows the status view and disables
        // the cursor.
        assertTrue(game.getPuzzle().isSolved());
        assertTrue(game.getStatusView().isEnabled());
        assertFalse(cursor.isEnabled());
    }

    @Test
    public void keysPressedInQuickSuccessionAreHandledInTheirOrder() {
        for (int i = 0; i < 10; ++i) {
            // Two keys go in without a pause, then two with press's pauses. Handled in order, each
            // round moves to (3,2), enters 5 there, empties it and moves back. A 5 handled before
            // its RIGHT would land in (2,2) and stay there.
            Emulator.display().keyPressed(RIGHT);
            Emulator.display().keyPressed(Canvas.KEY_NUM5);
            press(new int[] {Canvas.KEY_NUM0, LEFT});
            assertEquals(0, cell(2, 2).entry);
        }
    }

    @Test
    public void starShowsTheStatusAndAnyKeyHidesIt() {
        press(Canvas.KEY_STAR);
        // Any key only hides the status: RIGHT leaves the cursor in column 2.
        assertTrue(game.getStatusView().isEnabled());
        press(RIGHT);
        assertFalse(game.getStatusView().isEnabled());
        assertEquals(2, cursor.getColumn());
    }

    @Test
    public void poundStartsANewPuzzleOfTheSameRating() {
        Board old = game.getPuzzle();
        press(Canvas.KEY_POUND);
        waitGenerated(old);
        // The default's rating 1 is kept, and such a puzzle is 4 wide; the new one comes with
        // cells to fill.
        assertEquals(1, game.getPuzzle().getRating());
        assertEquals(4, game.getPuzzle().getWidth());
        assertTrue(game.getPuzzle().hasEmptyCells());
    }

    @Test
    public void softKeyOpensTheMainMenuAndBackReturns() {
        press(Emulator.SOFT_KEY);
        waitShown(MainMenu.class);
        List list = (List) shown();
        String[] entries = {"New Game", "Puzzle", "Pencilmarks", "Help", "About", "Exit"};
        assertEquals(entries.length, list.size());
        for (int i = 0; i < entries.length; ++i) {
            assertEquals(entries[i], list.getString(i));
        }
        Emulator.command("Back");
        waitShown(GameView.class);
    }

    @Test
    public void newGameRatingsGeneratePuzzlesOfTheirSizes() {
        int[] sizes = {4, 5, 6, 8};
        for (int i = 0; i < sizes.length; ++i) {
            Board old = game.getPuzzle();
            submenu(0, RatingMenu.class, i);
            waitGenerated(old);
            Board puzzle = game.getPuzzle();
            // RatingMenu entry i gives rating i + 1, with the same sizes as BoardTest's generator
            // test for ratings 1 to 4.
            assertEquals(i + 1, puzzle.getRating());
            assertEquals(sizes[i], puzzle.getWidth());
            assertTrue(solvedByItsSolution(puzzle));
        }
    }

    @Test
    public void puzzleMenuSwitchesPencilModeShowsSolutionAndStatusAndRestarts() throws IOException {
        Settings settings = app.getSettings();
        enter(1, 1, 1);
        submenu(1, PuzzleMenu.class, 0);
        // Entry 0 turns on pencil mode and marks; a digit then becomes a candidate of (2,1) while
        // its entry stays empty.
        assertTrue(settings.getPencil() && settings.getMarks());
        enter(2, 1, 5);
        assertEquals(0, cell(2, 1).entry);
        assertTrue(cell(2, 1).hasCandidate((byte) 5));

        submenu(1, PuzzleMenu.class, 1);
        // Entry 1 shows hints until the next key, which clears the setting without moving the
        // cursor.
        assertTrue(settings.getHints());
        press(RIGHT);
        assertFalse(settings.getHints());
        assertEquals(2, cursor.getColumn());

        submenu(1, PuzzleMenu.class, 2);
        assertTrue(game.getStatusView().isEnabled());
        press(RIGHT);

        submenu(1, PuzzleMenu.class, 3);
        // Entry 3 restarts: the 1 at (1,1) and the pencilled 5 are gone, so the board equals a
        // fresh default, and pencil mode is off.
        assertArrayEquals(bytes(Board.createDefault()), bytes(game.getPuzzle()));
        assertFalse(settings.getPencil());
    }

    @Test
    public void pencilmarksMenuCalculatesHidesAndClearsTheMarks() {
        Settings settings = app.getSettings();
        enter(1, 1, 1);
        // Entry 2 calculates the marks, with the same bits as BoardTest's calculatePencilmarks
        // case; entry 0 turns showing them off, and entry 1 clears them.
        submenu(2, PencilmarksMenu.class, 2);
        assertTrue(settings.getMarks());
        assertEquals(0x3FC, cell(2, 1).candidates);
        assertEquals(0x3FE, cell(2, 2).candidates);
        submenu(2, PencilmarksMenu.class, 0);
        assertFalse(settings.getMarks());
        submenu(2, PencilmarksMenu.class, 1);
        assertEquals(0, cell(2, 2).candidates);
    }

    @Test
    public void helpAndAboutFormsReturnToTheBoard() {
        menu(3);
        waitShown(HelpForm.class);
        Emulator.command("Back");
        waitShown(GameView.class);
        menu(4);
        waitShown(AboutForm.class);
        Emulator.command("Back");
        waitShown(GameView.class);
    }

    @Test
    public void exitSavesTheGameAndTheNextStartRestoresIt() throws IOException {
        enter(1, 1, 1);
        submenu(1, PuzzleMenu.class, 0);
        enter(2, 1, 5);
        final Board board = game.getPuzzle();
        // Entry 5 exits; the old board object then shows a play time above zero.
        menu(5);
        assertTrue(board.getElapsedTime() > 0);

        app = Emulator.start("file");
        game = app.getGame();
        cursor = game.getCursor();
        // The restored puzzle matches the saved one byte for byte, entry, candidate and time
        // included, and pencil mode with marks comes back on.
        assertArrayEquals(bytes(board), bytes(game.getPuzzle()));
        assertTrue(app.getSettings().getPencil() && app.getSettings().getMarks());

        // solved as the player goes on, (1, 1) already filled: the time is that of both starts
        long played = System.currentTimeMillis();
        // Chosen again while the restored pencil mode is on, entry 0 lets digits go in as entries;
        // the loop starts at 3 to skip (1,1), which already holds 1.
        submenu(1, PuzzleMenu.class, 0);
        for (int i = 3; i < SOLUTION.length; i += 3) {
            enter(SOLUTION[i], SOLUTION[i + 1], SOLUTION[i + 2]);
        }
        assertTrue(game.getPuzzle().isSolved());
        long saved = board.getElapsedTime();
        // The solved puzzle's time covers the saved time plus at least the wall time since played
        // was taken.
        assertTrue(game.getPuzzle().getElapsedTime() >= saved + System.currentTimeMillis() - played);
    }
}
