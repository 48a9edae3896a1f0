/*
 * Checks Board's rules on the built-in 4 by 4 puzzle drawn below. Digits are entered by index, and
 * whole boards are compared through their serialized bytes. bytes and solvedByItsSolution are
 * public static so GameJobsTest can reuse them on the running game's puzzle. One test runs
 * BoardGenerator over ratings 0 to 4 instead, checking each size, the empty play state and that
 * the clues fit the puzzle's own solution.
 */
package calnera.kakuro.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The puzzle model's rules, on the built-in puzzle:
 *   .  .  .  .
 *   .  1  2  .
 *   .  3  4  1
 *   .  .  3  2
 * (its solution; the dots are black cells)
 */
public class BoardTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts from an untouched
     * default puzzle.
     */
    private final Board board = Board.createDefault();

    private void enter(int column, int row, int digit) {
        board.setValue(board.indexOf(column, row), (byte) digit);
    }

    private Cell cell(int column, int row) {
        return board.getCell(column, row);
    }

    // a wrong digit, a pencil mark and the error that the digit makes
    private void play() {
        // 9 in (1,1) overshoots both its clues, the down 4 of (1,0) and the across 3 of (0,1), so
        // validate leaves errors for the copy and stream tests to carry.
        enter(1, 1, 9);
        cell(2, 2).setCandidate((byte) 5, true);
        board.validate();
    }

    public static byte[] bytes(Board board) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        board.write(new DataOutputStream(out));
        return out.toByteArray();
    }

    // enters the solution's digit in every white cell
    public static boolean solvedByItsSolution(Board puzzle) {
        // Changes the board passed in. True means the clues finishLayout made match the solution
        // and no run repeats a digit.
        for (int i = 0; i < puzzle.cellCount(); ++i) {
            if (puzzle.isDigitCell(i)) {
                puzzle.setValue(i, puzzle.getCell(i).value);
            }
        }
        return puzzle.isSolved();
    }

    @Test
    public void generatedPuzzleOfEachRatingHasCluesOfItsOwnSolution() {
        int[] sizes = {3, 4, 5, 6, 8};
        BoardGenerator generator = new BoardGenerator();
        for (int rating = 0; rating < sizes.length; ++rating) {
            Board puzzle = generator.generate(rating * 7919L, rating);
            assertEquals(sizes[rating], puzzle.getWidth());
            assertEquals(sizes[rating], puzzle.getHeight());
            assertEquals(rating, puzzle.getRating());
            for (int i = 0; i < puzzle.cellCount(); ++i) {
                assertEquals(0, puzzle.getCell(i).entry);
                assertEquals(0, puzzle.getCell(i).candidates);
            }
            assertTrue(solvedByItsSolution(puzzle));
        }
    }

    @Test
    public void validateFlagsRepeatsAndBrokenCluesAndSolvedNeedsRightSums() {
        enter(1, 1, 1);
        enter(2, 1, 2);
        enter(1, 2, 1); // repeats the 1 of its column, which is full and misses its 4
        enter(2, 2, 9); // passes the across clue 8 and the down clue 9
        board.validate();
        // (0,1): 1 + 2 = 3 meets its clue. (1,0): full at 1 + 1 = 2 against 4, bit 1. (0,2): 1 + 9
        // = 10 over 8, bit 2. (2,0): 2 + 9 = 11 over 9, bit 1.
        assertEquals(0, cell(0, 1).errors);
        assertEquals(0, cell(2, 1).errors);
        assertTrue(cell(1, 1).errors != 0 && cell(1, 2).errors != 0);
        assertEquals(1, cell(1, 0).errors);
        assertEquals(2, cell(0, 2).errors);
        assertEquals(1, cell(2, 0).errors);
        assertTrue(board.hasErrors());

        enter(1, 2, 3);
        enter(2, 2, 4);
        enter(3, 2, 1);
        enter(2, 3, 3);
        enter(3, 3, 5); // no repeat, but the last row and column miss their clues
        board.validate();
        // Every cell is filled, yet isSolved fails: the last row gives 3 + 5 = 8 against 5, and
        // the last column gives 1 + 5 = 6 against 3.
        assertFalse(board.hasEmptyCells());
        assertFalse(board.isSolved());
        enter(3, 3, 2);
        board.validate();
        assertFalse(board.hasErrors());
        assertTrue(board.isSolved());
    }

    @Test
    public void digitsEnteredRuleThePencilmarksOfTheirRuns() {
        enter(1, 1, 1);
        // (2,1) shares row 1 with the 1, (1,2) shares column 1, (2,2) shares neither run, and
        // (1,1) is skipped as the cell itself.
        assertTrue(board.conflicts(board.indexOf(2, 1), (byte) 1));
        assertTrue(board.conflicts(board.indexOf(1, 2), (byte) 1));
        assertFalse(board.conflicts(board.indexOf(2, 2), (byte) 1));
        assertFalse(board.conflicts(board.indexOf(1, 1), (byte) 1));

        board.calculatePencilmarks();
        assertEquals(0, cell(1, 1).candidates);
        // (1,1) holds an entry, so it keeps the zero markGivens left; 0x3FC is 0x3FE without bit
        // 1, the digit 1.
        assertEquals(0x3FC, cell(2, 1).candidates);
        assertEquals(0x3FE, cell(2, 2).candidates);

        enter(2, 2, 4);
        board.recalculate();
        assertFalse(cell(2, 1).hasCandidate((byte) 4));
        assertFalse(cell(1, 2).hasCandidate((byte) 4));
        assertTrue(cell(3, 3).hasCandidate((byte) 4));

        board.clearPencilmarks();
        for (int i = 0; i < board.cellCount(); ++i) {
            assertEquals(0, board.getCell(i).candidates);
        }
    }

    @Test
    public void clearEmptiesWhatWasEnteredAndTheCopyKeepsIt() throws IOException {
        play();
        board.addElapsedTime(5000);
        Board copy = board.copy();
        board.clear();
        // clear keeps rating 1, seed 0, values and clues, so the board equals a fresh default byte
        // for byte; the copy made earlier keeps the entry, time and errors.
        assertArrayEquals(bytes(Board.createDefault()), bytes(board));
        assertEquals(9, copy.getCell(1, 1).entry);
        assertEquals(5000, copy.getElapsedTime());
        assertTrue(copy.hasErrors());
    }

    @Test
    public void readGivesBackWhatWriteWrote() throws IOException {
        play();
        board.setSeed(42);
        board.setRating(3);
        board.addElapsedTime(1234);
        // Built at the same 4 by 4 size, since write stores no size.
        Board loaded = new Board(4, 4);
        loaded.read(new DataInputStream(new ByteArrayInputStream(bytes(board))));
        assertArrayEquals(bytes(board), bytes(loaded));
        assertEquals(3, loaded.getRating());
        assertEquals(1234, loaded.getElapsedTime());
        assertEquals(9, loaded.getCell(1, 1).entry);
        assertTrue(loaded.getCell(2, 2).hasCandidate((byte) 5));
        assertTrue(loaded.hasErrors());
    }
}
