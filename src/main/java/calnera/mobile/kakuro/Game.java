/*
 * Drives one Kakuro session on the game view. The constructor loads images while reporting splash
 * progress, restores the saved board or a default one, and stacks grid, cursor, cell, timer and
 * loading layers on the view. It then starts a PuzzleThinker and a render thread. Key presses
 * reach onKey, which enters digits or pencil candidates, moves the cursor, toggles the timer
 * overlay or asks the thinker for a new puzzle. The thinker hands finished boards to setPuzzle
 * from its own thread, while run redraws the view until stop is called.
 */
package calnera.mobile.kakuro;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;

import calnera.kakuro.generator.Board;
import calnera.kakuro.generator.Cell;
import calnera.mobile.kakuro.board.CellPainter;
import calnera.mobile.kakuro.board.Cursor;
import calnera.mobile.kakuro.board.GridPainter;
import calnera.mobile.kakuro.board.Images;
import calnera.mobile.kakuro.board.LoadingScreen;
import calnera.mobile.kakuro.board.TimerOverlay;
import calnera.mobile.ui.GameView;
import calnera.mobile.ui.SplashScreen;
import calnera.mobile.ui.ViewListener;
import calnera.util.Logger;

public final class Game implements Runnable, ViewListener {

	private App app;
	private GameView canvas;
	private Cursor cursor;
	private GridPainter gridPainter;
	private LoadingScreen messageView;
	private TimerOverlay statusView;
	private PuzzleThinker thinker;
	private Settings settings;
	private Board puzzle;
	/**
	 * stop writes this flag on the app thread and the render loop reads it, so it is volatile for
	 * the loop to see the change.
	 */
	private volatile boolean stopped;

	public Game(GameView canvas, Settings settings, SplashScreen parent, App app) throws IOException {
		this.canvas = canvas;
		this.settings = settings;
		this.app = app;
		Logger.info(this, "has pointer events: " + canvas.hasPointerEvents());
		Images.loadMenuImages(parent);
		parent.setProgress(20);
		puzzle = settings.getBoard();
		// puzzle is still null here, so setPuzzle skips its resize branch, which would need
		// gridPainter before it is created. Its null checks cover cursor and statusView.
		if (puzzle == null) {
			setPuzzle(Board.createDefault());
		}
		gridPainter = new GridPainter(this);
		this.canvas.addLayer(gridPainter, GameView.LAYER_BOTTOM);
		cursor = new Cursor(this);
		this.canvas.addLayer(cursor, GameView.LAYER_NORMAL);
		this.canvas.addLayer(new CellPainter(this), GameView.LAYER_NORMAL);

		statusView = new TimerOverlay(this);
		this.canvas.addLayer(statusView, GameView.LAYER_TOP);
		messageView = new LoadingScreen(this);
		this.canvas.addLayer(messageView, GameView.LAYER_TOP);

		parent.setProgress(25);
		Images.buildDigitImages(parent);
		parent.setProgress(95);
		canvas.setListener(this);
		// A restored board that already has errors starts with the cursor suspended, as after a
		// wrong entry.
		if (puzzle.hasErrors()) {
			cursor.suspend();
		}
		statusView.reset();
		thinker = new PuzzleThinker(this);
		thinker.start();
		Thread th = new Thread(this);
		th.start();
	}

	public final Board getPuzzle() {
		return puzzle;
	}

	public final Settings getSettings() {
		return settings;
	}

	public final boolean isThinking() {
		return thinker.isGenerating();
	}

	public final void updateStatus() {
		if (puzzle == null) {
			return;
		}
		statusView.storeTo(puzzle);
	}

	public final TimerOverlay getStatusView() {
		return statusView;
	}

	public final Cursor getCursor() {
		return cursor;
	}

	public void onKey(int keyCode, int gameAction) {
		// Keys are handled in strict order. While a puzzle is generated, keys are dropped. A shown
		// timer overlay or active hints mode takes the key only to close itself. Only after that
		// is the key read as a command, a digit or a move.
		if (thinker.isGenerating()) {
			Logger.info("generating puzzle...");
			return;
		}
		if (statusView.isEnabled()) {
			statusView.setVisible(false);
			return;
		}

		// the simple board is accessible with any key when the HINTS is enabled
		if (settings.getHints()) {
			settings.toggleHints();
			return;
		}

		if (!puzzle.hasErrors()) {
			cursor.resume();
		}
		byte value = -1;
		switch (keyCode) {
			case Canvas.KEY_POUND:
				int rating = puzzle.getRating();
				newGame(rating);
				Logger.info(this, "new game with rating=" + rating);
				return;
			case Canvas.KEY_STAR:
				statusView.toggleVisible();
				Logger.info(this, "status is visible=" + statusView.isEnabled());
				return;
			case Canvas.KEY_NUM0:
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM3:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM9:
				// Digit keys have consecutive codes, so the digit is the offset from KEY_NUM0:
				// KEY_NUM7 gives 7 and KEY_NUM0 gives 0.
				value = (byte) (keyCode - Canvas.KEY_NUM0);
				break;
			default:
				break;
		}
		// value modification
		if (value > -1) {
			int index = puzzle.indexOf(cursor.getColumn(), cursor.getRow());
			Cell cell = puzzle.getCell(index);
			if (cell.isGiven()) {
				Logger.info(this, "cannot change @ " + index);
				cursor.suspend();
				return;
			}
			byte entry = cell.entry;
			if (settings.getPencil()) {
				// Candidates can only be toggled while the cell has no entry, so a filled cell
				// ignores pencil input.
				if (entry == 0) {
					// update the 'candidate' values
					cell.setCandidate(value, !cell.hasCandidate(value));
				}
			} else {
				// fill mode
				// on already set value - empty the field
				if (entry == value) {
					value = 0;
				}
				// append digit to the board
				puzzle.setValue(index, value);
				// recalculate runs before validate so that validation sees the board after the new
				// value.
				puzzle.recalculate();
				puzzle.validate();
				if (puzzle.hasErrors()) {
					cursor.suspend();
					Logger.info(this, "board with errors");
				} else {
					cursor.resume();
					// A win is reported only when no cell is empty and the board is solved. The
					// elapsed time is then stored into the board and the overlay is shown.
					if (!puzzle.hasEmptyCells() && puzzle.isSolved()) {
						Logger.info(this, "board is " + puzzle);
						statusView.storeTo(puzzle);
						statusView.setVisible(true);
					}
				}
			}
			return;
		}
		// cursor positioning
		switch (gameAction) {
			case Canvas.UP:
				cursor.moveUp();
				return;
			case Canvas.LEFT:
				cursor.moveLeft();
				return;
			case Canvas.RIGHT:
				cursor.moveRight();
				return;
			case Canvas.DOWN:
				cursor.moveDown();
				return;
			case Canvas.FIRE:
				return;
			default:
				// negative key codes show the main menu
				if (keyCode < 0) {
					app.showMainMenu();
				}
				return;
		}
	}

	public void onPointer(Object event, int x, int y) {
	}

	public void onVisibility(boolean visible) {
		if (visible) {
			statusView.start();
		} else {
			statusView.stop();
		}
	}

	/**
	 * Called from the thinker thread with generated boards and from the constructor. When the
	 * dimensions differ, the grid layout, images and cursor are rebuilt. Pencil, marks and hints
	 * are switched off, and once it exists the timer overlay is hidden and reset.
	 */
	public final void setPuzzle(Board value) {
		// check if the size of the board has changed
		boolean sizeChanged = false;
		if (puzzle != null) {
			sizeChanged = puzzle.getWidth() != value.getWidth() || puzzle.getHeight() != value.getHeight();
		}
		puzzle = value;
		if (sizeChanged) {
			Logger.info(this, "resizing board...");
			gridPainter.layout();
			Images.load();
			cursor.reset();
		}
		settings.setBoard(value);
		settings.clearPencil(false);
		settings.setMarks(false);
		settings.clearHints(false);
		if (cursor != null) {
			cursor.resume();
		}
		if (statusView != null) {
			statusView.setVisible(false);
			statusView.reset();
		}
		Logger.info("new puzzle rating: " + puzzle.getRating());
	}

	/**
	 * Start a new Kakuro puzzle game.
	 */
	public final void newGame(int difficulty) {
		// A generation in progress is cancelled first, so its board is discarded and only the
		// newest request reaches setPuzzle.
		thinker.cancelGeneration();
		messageView.restart();
		thinker.startGeneration(difficulty);
	}

	public final void stop() {
		stopped = true;
		thinker.requestStop();
	}

	public void run() {
		try {
			long start = System.currentTimeMillis();
			// sleepTime is 200 ms, or 950 ms while generating. delta runs from the previous
			// iteration's end, so it includes that iteration's sleep. With renders of 30 ms then
			// 20 ms, the first sleep is 170 ms, the second delta is 190 ms and the next sleep is
			// only 10 ms.
			while (!stopped) {
				canvas.render();
				long end = System.currentTimeMillis();
				long delta = end - start;
				start = end;
				long sleepTime = 200;
				if (thinker.isGenerating()) {
					sleepTime = 950;
				}
				if (delta < sleepTime) {
					try {
						Thread.sleep(sleepTime - delta);
					} catch (InterruptedException ie) {
						Logger.info(this, ie.getMessage());
						ie.printStackTrace();
					}
				} else {
					Thread.yield();
				}
			}
		} catch (Throwable t) {
			Logger.info(this, t.getMessage());
			t.printStackTrace();
		}
	}
}
