/*
 * Paints the contents of each board cell over the grid: block and clue backgrounds, the error
 * highlight, clue sums, pencil marks and digits. Every position and size comes from the static
 * layout in GridPainter, so GridPainter.layout must have run for the current puzzle, and the digit
 * strips in Images are scaled from that same cell size. The cursor decides which cell gets the
 * selection colour. The hints setting switches between showing the player's entries and the stored
 * solution values.
 */
package calnera.mobile.kakuro.board;

import javax.microedition.lcdui.Graphics;

import calnera.kakuro.generator.Board;
import calnera.kakuro.generator.Cell;
import calnera.util.Enableable;
import calnera.mobile.kakuro.Game;
import calnera.mobile.kakuro.Settings;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.FrameStrip;
import calnera.mobile.ui.GameView;
import calnera.mobile.ui.RgbColor;

/**
 * Draws the figures on the board.
 */
public final class CellPainter implements Enableable, Drawable {
	
	private Game game;
	
	public CellPainter(Game game) {
		this.game=game;
	}

	/**
	 * Reports disabled while the game is thinking.
	 */
	public final boolean isEnabled() {
		return !game.isThinking();
	}

	public final void draw(Graphics g) {
		Board board=game.getPuzzle();
		// Nothing is drawn until a puzzle exists.
		if (board == null)
			return;
		Settings settings=game.getSettings();
		Cursor cursor=game.getCursor();
		
		g.setColor(0x00DD00);
		g.setFont(GameView.font);
		
		boolean showHints=settings.getHints();
		int width=board.getWidth();
		int height=board.getHeight();
		for (int column=0; column<width; column++) {
			for (int row=0; row<height; row++) {
				Cell c=board.getCell(column, row);
				int currentX=GridPainter.cellX(column);
				int currentY=GridPainter.cellY(row);
				// isAt returns false whenever the cursor is disabled, so no cell gets the
				// selection colour while the game is thinking or the puzzle is finished.
				boolean isSelectedCell = cursor.isAt(column, row);
				//paint cell background
				if (c.isGiven()) {
					//fill the cell
					int color=(isSelectedCell ? RgbColor.orange.argb : Images.blockColor.argb);
					// A given cell with neither sum is a plain block, filled as one rounded
					// square.
					if (c.sumAcross==0 && c.sumDown==0) {
						g.setColor(color);
						g.fillRoundRect(currentX+2, currentY+2, GridPainter.cellSize-3, GridPainter.cellSize-3, GridPainter.cornerRadius, GridPainter.cornerRadius);
					} else {
						//two triangles, one for each clue
						g.setColor(isSelectedCell ? RgbColor.orange.argb: (c.sumDown>0 ? Images.clueColor.argb : Images.blockColor.argb));
						// Upper-right triangle for the down sum, lower-left triangle for the
						// across sum. Each half takes the clue colour only when its own sum is
						// set, so a cell with one clue shows the other half in the block colour.
						g.fillTriangle(currentX+4, currentY+2, currentX+GridPainter.cellSize-1, currentY+2, currentX+GridPainter.cellSize-1, currentY+GridPainter.cellSize-3);
						g.setColor(isSelectedCell ? RgbColor.orange.argb: (c.sumAcross>0 ? Images.clueColor.argb : Images.blockColor.argb));
						g.fillTriangle(currentX+2, currentY+4, currentX+2, currentY+GridPainter.cellSize-1, currentX+GridPainter.cellSize-3, currentY+GridPainter.cellSize-1);
					}
				} else if (showHints) {
					//fill the cell
					g.setColor(Images.greenColor.argb);
					// With hints on, every open cell is green, including the selected one.
					g.fillRoundRect(currentX+2, currentY+2, GridPainter.cellSize-3, GridPainter.cellSize-3, GridPainter.cornerRadius, GridPainter.cornerRadius);
				} else if (!isSelectedCell) {
					//fill the cell
					g.setColor(Images.cellColor.argb);
					// Without hints, the selected open cell is left unfilled here.
					g.fillRoundRect(currentX+2, currentY+2, GridPainter.cellSize-3, GridPainter.cellSize-3, GridPainter.cornerRadius, GridPainter.cornerRadius);
				}

				//paint the invalid flag
				if (c.errors != 0 && !isSelectedCell && !c.isGiven()) {
					// Any nonzero error flag paints the open cell's interior red over its
					// background, except on the selected cell.
					g.setColor(Images.highlightColor);
					g.fillRect(currentX+1, currentY+1, GridPainter.cellSize-1, GridPainter.cellSize-1);
				}
				
				//paint the sums
				if (c.sumDown > 0) {
                    // Bit 1 of errors marks the down sum wrong and bit 2 the across sum; with
                    // hints on, clues never turn red.
                    boolean wrong = !showHints && (c.errors & 1) > 0;
                    // The down sum sits in the upper-right third of the cell and the across sum in
                    // the lower-left third, matching the triangles above.
                    drawClue(g, currentX + GridPainter.halfCell + GridPainter.clueOffset - 2, currentY + GridPainter.blockSize, c.sumDown, wrong);
				}
				if (c.sumAcross > 0) {
                    boolean wrong = !showHints && (c.errors & 2) > 0;
                    drawClue(g, currentX + GridPainter.blockSize, currentY + GridPainter.cellSize - GridPainter.clueOffset, c.sumAcross, wrong);
				}
				
				//digit
				if (c.isGiven()) continue;
				
				// With hints on, the solution value is drawn even for empty cells; without hints,
				// an empty cell shows pencil marks only when marks are enabled and some candidate
				// bit is set.
				if (c.isEmpty() && !showHints) {
					if (settings.getMarks() && c.candidates != 0) {
						//pencil marks
						g.setColor(0);
						for (byte i = 1; i <= 9; i++) {
							if (c.hasCandidate(i)) {
								// Candidates form a 3x3 grid: candidate i goes to column (i-1)%3
								// and row (i-1)/3, each step being pencilGap plus pencilSize, so
								// candidate 5 lands in the middle square.
								int mx = currentX + 2 + ((i-1)%3) * GridPainter.pencilGap + ((i-1)%3) * GridPainter.pencilSize;
								int my = currentY + 2 + ((i-1)/3) * GridPainter.pencilGap + ((i-1)/3) * GridPainter.pencilSize;
								g.fillRect(mx, my, GridPainter.pencilSize, GridPainter.pencilSize);
							}
						}
					}
					
				} else {
					byte number=(showHints ? c.value : c.entry);
					// The frame index is the digit itself, counting frame 0 as zero.
					g.drawImage(Images.digitSprites.getFrame(number), currentX + GridPainter.halfCell, currentY + GridPainter.halfCell, Graphics.VCENTER | Graphics.HCENTER);
				}
			}				
		}
	}
	
	/**
	 * Splits the clue into tens and units and draws the tens only when nonzero. For example, 23
	 * draws a 2 at x and a 3 shifted right by blockSize-clueDigitOffset-2, while 7 draws only the
	 * units digit.
	 */
	private static void drawClue(Graphics g, int x, int y, int clue, boolean red) {
		FrameStrip sprites = red ? Images.redDigitSprites : Images.smallDigitSprites;
		int d1 = clue/ 10;
		int d2 = clue % 10;
		if (d1 > 0) {
			g.drawImage(sprites.getFrame(d1), x, y, Graphics.VCENTER | Graphics.HCENTER);
		}
		g.drawImage(sprites.getFrame(d2), x + GridPainter.blockSize - GridPainter.clueDigitOffset - 2, y, Graphics.VCENTER | Graphics.HCENTER);
	}

}
