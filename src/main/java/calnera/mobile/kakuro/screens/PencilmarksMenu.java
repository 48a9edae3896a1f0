/*
 * Lists three pencil-mark actions that change the shared Settings or the current puzzle Board and
 * then return to the canvas. Choices are dispatched by index, so the append order fixes what each
 * case does. refresh() should run before the list is shown so that the first entry's label matches
 * the current marks setting.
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
 * The pencil-marks menu of the game.
 */
public final class PencilmarksMenu extends List implements CommandListener {

	private final Command backCommand=new Command("Back", Command.BACK, 99);
	private final Command selectCommand=new Command("Select", Command.ITEM, 1);
	private App app;
	
	public PencilmarksMenu(App app) {
		super("Pencilmarks", List.IMPLICIT);
		this.app=app;
		// create it once, the 1st item should be show or hide
		this.addCommand(backCommand);
		append("Hide/Show", null);
		append("Clear", null);
		append("Calculate", null);
		setSelectCommand(selectCommand);
		setCommandListener(this);
	}
	
	
	/**
	 * Only entry 0 is relabelled: with marks on it reads Hide, and choosing it turns them off.
	 */
	public final void refresh() {
		set(0, (app.getSettings().getMarks() ? "Hide" : "Show"), null);
	}
	
	public final void commandAction(Command c, Displayable s) {
		if (c==List.SELECT_COMMAND || c==selectCommand) {
			int index=getSelectedIndex();
			// -1 means nothing is selected, so no action is taken.
			if (index == -1)
				return;
			switch (index) {
				case 0:
					Settings settings=app.getSettings();
					settings.toggleMarks();
					// Clearing runs only when the toggle has just turned marks off, not when it
					// turns them on.
					if (!settings.getMarks()) {
						settings.clearPencil(false);
					}
					Logger.info(this, "toggle show pencilmarks done");
					app.showCanvas();
					break;
				case 1:
					Game game=app.getGame();
					Board board=game.getPuzzle();
					board.clearPencilmarks();
					Logger.info(this, "pencilmarks were cleared");
					app.showCanvas();
					break;
				case 2:
					game=app.getGame();
					settings=app.getSettings();
					board=game.getPuzzle();
					board.calculatePencilmarks();
					// Marks are forced on after calculating, so the computed marks are displayed
					// on return.
					settings.setMarks(true);
					Logger.info(this, "pencilmarks were calculated");
					app.showCanvas();
					break;
			}
		} else if (c==backCommand) {
			app.showCanvas();
		}
	}

}
