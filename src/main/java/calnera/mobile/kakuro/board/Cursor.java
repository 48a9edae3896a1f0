/*
 * Tracks the selected cell as a column and row and paints it as a square whose colour cycles with
 * a shared timer. Moves wrap at the board edges using GridPainter's column and row counts, so
 * GridPainter.layout must have set those before reset or any move. Moves and isAt do nothing while
 * the cursor is disabled, which happens when the puzzle is finished or the game is thinking.
 * suspend and resume switch to an error colour scheme, used only when pencil mode is off.
 */
package calnera.mobile.kakuro.board;

import javax.microedition.lcdui.Graphics;

import calnera.kakuro.generator.Board;
import calnera.util.Enableable;
import calnera.util.PeriodicTimer;
import calnera.mobile.kakuro.Game;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.Gradient;

/**
 * Paints and moves the cursor on the board.
 */
public final class Cursor implements Enableable, Drawable {

	/**
	 * The timer is static, so every cursor blinks in phase; its cycle fraction picks the point
	 * along each two-colour gradient.
	 */
	private static Gradient blinkColor=new Gradient(0xEBCE35, 0x4BDF5B, 10);
	private static Gradient pencilColor=new Gradient(0xEBCE35, 0x4BDFA9, 10);
	private static Gradient errorColor=new Gradient(0xE00000, 0xEBCE35, 10);
	private static PeriodicTimer timer=new PeriodicTimer(600L);
	private int column;
	private int row;
	private Game game;
	
	public Cursor(Game game) {
		this.game=game;
		reset();
	}
	
	/**
	 * With no puzzle loaded, the cursor counts as enabled; a finished puzzle disables it, and
	 * otherwise it follows the thinking state.
	 */
	public final boolean isEnabled() {
		Board board=game.getPuzzle();
		if (board == null)
			return true;
		if (board.isFinished())
			return false;
		return !game.isThinking();
	}
	
	private boolean suspended;
	
	public final void draw(Graphics g) {
		int size = GridPainter.cellSize - 1;
		int scx = GridPainter.cellX(column) + 1;
		int scy = GridPainter.cellY(row) + 1;
		
		float t = timer.cycleFraction();
		// Pencil mode's colour takes precedence over the suspended error colour.
		g.setColor(game.getSettings().getPencil() ? pencilColor.colorAt(t) : (suspended ? errorColor.colorAt(t) : blinkColor.colorAt(t)));
		g.fillRect(scx, scy, size, size);
	}

	public final void reset() {
		column=row=0;
		// The cursor starts at the board centre, e.g. column 4 on a 9-column board.
		column = GridPainter.columns / 2;
		row = GridPainter.rows / 2;
	}
	
	public final boolean isAt(int x, int y) {
		if (!isEnabled())
			return false;
		if (column!=x)
			return false;
		if (row!=y)
			return false;
		
		return true;
	}
	
	public final int getColumn() {
		return column;
	}
	
	public final int getRow() {
		return row;
	}
	
	public final void moveUp() {
		if (!isEnabled()) return;
		// in the top
		if (row<=0) {
			row=GridPainter.rows-1;
		} else {
			row--;
		}
	}

	public final void moveDown() {
		if (!isEnabled()) return;
		if (row >= GridPainter.rows-1) {
			row=0;
		} else {
			row++;
		}
	}
	
	public final void moveLeft() {
		if (!isEnabled()) return;
		if (column <= 0) {
			column=GridPainter.columns-1;
		} else {
			column--;
		}
	}
	
	public final void moveRight() {
		if (!isEnabled()) return;
		if (column >= GridPainter.columns-1) {
			column=0;
		} else {
			column++;
		}
	}
	
	public final void suspend() {
		suspended=true;
	}
	
	public final void resume() {
		if (suspended) {
			suspended=false;
		}
	}
	
}
