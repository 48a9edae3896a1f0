/*
 * Lists the four difficulty ratings and starts a new game at the chosen one, or returns to the
 * canvas on Back. populate appends the entries once, with icons from Images.menuSprites, so
 * loadMenuImages must have run first.
 */
package calnera.mobile.kakuro.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calnera.mobile.kakuro.App;
import calnera.mobile.kakuro.board.Images;

/**
 * The Rating menu of the game.
 */
public final class RatingMenu extends List implements CommandListener {

	private App app;

	// commands
	private final Command backCommand=new Command("Back", Command.BACK, 99);
	private final Command selectCommand=new Command("Select", Command.ITEM, 1);
	
	/**
	 * Creates the List.
	 */
	public RatingMenu(App app) {
		super("Rating", List.IMPLICIT);
		this.app=app;
		addCommand(backCommand);
		setSelectCommand(selectCommand);
		setCommandListener(this);
	}
	
	private boolean populated;
	
	public final void populate() {
		// The flag keeps repeated calls from appending duplicate entries.
		if (populated) return;
		populated=true;
		append("Easy", Images.menuSprites.getFrame(Images.easyIcon));
		append("Medium", Images.menuSprites.getFrame(Images.mediumIcon));
		append("Hard", Images.menuSprites.getFrame(Images.hardIcon));
		append("Master", Images.menuSprites.getFrame(Images.masterIcon));
	}

	public final void commandAction(Command c, Displayable s) {
		if (c==List.SELECT_COMMAND || c==selectCommand) {
			int index=getSelectedIndex();
			if (index==-1) return;
			// List positions 0 to 3 map to ratings 1 to 4, so Easy is 1 and Master is 4.
			switch (index) {
				case 0: //Easy
					selectLevel(1);
					break;
				case 1: //Medium
					selectLevel(2);
					break;
				case 2: //Hard
					selectLevel(3);
					break;
				case 3: //Master
					selectLevel(4);
					break;
			}
		} else if (c==backCommand) {
			app.showCanvas();
		}
	}
	
    /**
     * The rating goes straight to App.startNewGame.
     */
    private void selectLevel(int rating) {
    	app.startNewGame(rating);
    }
}
