/*
 * Computes the board layout into static fields and draws the white background, cell lines and
 * outer border. The constructor fixes the available square from the screen once. layout then
 * derives the cell size, origin and the smaller measures used by CellPainter, Cursor and Images
 * from the puzzle's dimensions. Because these fields are static and shared, layout must run again
 * whenever the puzzle's size changes, before anything reads them.
 */
package calnera.mobile.kakuro.board;

import javax.microedition.lcdui.Graphics;

import calnera.kakuro.generator.Board;
import calnera.util.Enableable;
import calnera.mobile.kakuro.Game;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.GameView;
import calnera.mobile.ui.RgbColor;

/**
 * Contains the grid of the board.
 */
public final class GridPainter implements Enableable, Drawable {

	public static int cellSize,
		              halfCell,
		              blockSize,
		              clueOffset,
		              clueDigitOffset;
	private static int originX, originY;
	public static  int columns, 
					   rows;
	public static  int cornerRadius, 
	                   pencilSize,
	                   pencilGap;

	private static int availableSize;
	private static int boardWidth;
	private static int boardHeight;
	private Game game;
	
	public GridPainter(Game game) {
		this.game=game;
		// the board fits into the smaller screen side, less a margin
		int availableWidth=GameView.screenWidth-10;
		int availableHeight=GameView.screenHeight-10;
		// Takes the smaller screen side less a 10 px margin; a 240x320 screen gives 230.
		availableSize = (availableWidth > availableHeight) ? availableHeight : availableWidth;
		layout();
	}
	
	public final void layout() {
		Board board=game.getPuzzle();
		columns=board.getWidth();
		rows=board.getHeight();
		int size=(columns > rows ? columns : rows);
		// The larger board dimension sets the cell size so both sides fit; 230 / 9 gives 25, and
		// the leftover pixels become centring margin.
		cellSize=availableSize / size;
		halfCell = cellSize / 2;
		// These derived measures are used for clue digits; a 25 px cell gives halfCell 12,
		// blockSize 8, clueOffset 4 and clueDigitOffset 2.
		blockSize=cellSize / 3;
		clueOffset = blockSize / 2;
		clueDigitOffset = clueOffset / 2;
		boardWidth=columns * cellSize;
		boardHeight=rows * cellSize;
		// Centres the board; on a 240 px wide screen, 9 cells of 25 give originX (240-225)/2 = 7.
		originX=(GameView.screenWidth-boardWidth) / 2;
		originY=(GameView.screenHeight-boardHeight) / 2;
		
		cornerRadius = (cellSize / 4);
		// A 25 px cell gives pencilSize 5 and pencilGap (22-15)/2 = 3, so three marks and two gaps
		// span 21 px from the 2 px inset.
		pencilSize = (cellSize - 3) / 4;
		pencilGap = (cellSize - 3 - 3 * pencilSize) / 2;
	}
	
	public static int cellX(int column) {
		return originX + column * cellSize;
	}

	public static int cellY(int row) {
		return originY + row * cellSize;
	}
	
	public final boolean isEnabled() {
		return !game.isThinking();
	}

	public final void draw(Graphics g) {
		// background
		g.setColor(0xFFFFFF);
		// The background is filled before the null check, so a blank board still shows.
		g.fillRect(originX, originY, boardWidth, boardHeight);
		
		Board board=game.getPuzzle();
		if (board == null)
			return;
		
		// paint vertical lines
		g.setColor(0x101010);
		int width=board.getWidth();
		int height=board.getHeight();
		// The loop uses <= so both outer edges get a line: width+1 vertical lines in all.
		for (int lineX=0; lineX<=width; lineX++) {
			g.drawLine(originX + lineX * cellSize, originY, originX + lineX * cellSize, originY+boardHeight);
		}
		
		// paint the horizontals lines
		for (int lineY=0; lineY<=height; lineY++) {
			g.drawLine(originX, originY + lineY * cellSize, originX+boardWidth, originY + lineY * cellSize);
		}
		
		//border
		g.setColor(RgbColor.black.argb);
		// The border sits one pixel outside the grid.
		g.drawRect(originX-1, originY-1, boardWidth+2, boardHeight+2);
	}

}
