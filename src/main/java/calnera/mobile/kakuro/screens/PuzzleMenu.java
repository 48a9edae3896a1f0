/*
 * Offers four puzzle actions in an implicit list, dispatched by selection index, so the append
 * order must match the switch cases. refresh() relabels the first two entries from the current
 * Settings before display. Every action, and Back, ends by returning to the game canvas.
 */
package calnera.mobile.kakuro.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calnera.kakuro.generator.Board;
import calnera.util.Logger;
import calnera.mobile.kakuro.App;
import calnera.mobile.kakuro.Game;
import calnera.mobile.kakuro.Settings;

/**
 * The puzzle menu.
 */
public final class PuzzleMenu extends List implements CommandListener {

	private final Command backCommand=new Command("Back", Command.BACK, 99);
	private final Command selectCommand=new Command("Select", Command.ITEM, 1);

	private App app;

	/**
	 * Creates and initializes the menu.
	 */
	public PuzzleMenu(App app) {
		super("Puzzle", List.IMPLICIT);
		this.app=app;
		addCommand(backCommand);
		append("Pencil Mode", null);
		append("Show Solution", null);
		append("Show Status", null);
		append("Restart", null);
		setSelectCommand(selectCommand);
		setCommandListener(this);
	}

	/**
	 * Labels name the action the entry will perform: when isNoPencil() is true, input is in number
	 * mode and the entry offers Pencil Mode.
	 */
	public final void refresh() {
		Settings settings=app.getSettings();
		set(0, (settings.isNoPencil() ? "Pencil Mode" : "Pen Mode"), null);
		set(1, (settings.getHints() ? "Hide Solution" : "Show Solution"), null);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c==List.SELECT_COMMAND || c==selectCommand) {
			int index=getSelectedIndex();
			if (index==-1) return;
			Game game;
			Settings settings;
			switch (index) {
				case 0: //Pencil Mode / Pen mode
					game=app.getGame();
					// refresh() reads app.getSettings() instead, so the labels follow this change
					// only if both return the same object.
					settings=game.getSettings();
					settings.togglePencil(); 
					// Switching input mode also turns pencil-mark display on if it was off.
					if (!settings.getMarks()) {
						settings.setMarks(true);
					}
					Logger.info(this, "toggle input mode to numbers=" + settings.isNoPencil());
					app.showCanvas();
					break;
				case 1: //Show/Hide Solution
					game=app.getGame();
					settings=game.getSettings();
					settings.toggleHints();
					Logger.info(this, "toggle show solution=" + settings.getHints());
					app.showCanvas();
					break;
				case 2: //Show Status
					game=app.getGame();
					game.getStatusView().setVisible(true);
					Logger.info(this, "showing status");
					app.showCanvas();
					break;
				case 3: //Restart
					game=app.getGame();
					Board board=game.getPuzzle();
					// The board is cleared in place and then a copy of it is installed as the
					// puzzle.
					board.clear();
					Logger.info(this, "board has been cleared");
					game.setPuzzle(board.copy());
					app.showCanvas();
					break;
			}
		} else if (c==backCommand) {
			app.showCanvas();
		}
	}

}
