/*
 * Shows the main menu as an implicit list whose entries populate adds once, and routes a selection
 * to the matching App screen. populate needs Images.loadMenuImages to have run, since each entry
 * takes its icon from menuSprites. Back returns to the game canvas.
 */
package calnera.mobile.kakuro.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calnera.mobile.kakuro.App;
import calnera.mobile.kakuro.board.Images;

/**
 * The main menu of the game.
 */
public final class MainMenu extends List implements CommandListener {

	private App app;
	private boolean pending=false;

	// commands
	private final Command backCommand=new Command("Back", Command.BACK, 99);
	private final Command selectCommand=new Command("Select", Command.ITEM, 1);
	
	public MainMenu(App app) {
		super(App.title, List.IMPLICIT);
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
		append("New Game", Images.menuSprites.getFrame(Images.newGameIcon));
		append("Puzzle", Images.menuSprites.getFrame(Images.puzzleIcon));
		append("Pencilmarks", Images.menuSprites.getFrame(Images.pencilmarksIcon));
		append("Help", Images.menuSprites.getFrame(Images.helpIcon));
		append("About", Images.menuSprites.getFrame(Images.aboutIcon));
		append("Exit", Images.menuSprites.getFrame(Images.exitIcon));
	}
	
	public final void commandAction(Command c, Displayable s) {
		if (c==List.SELECT_COMMAND || c==selectCommand) {
			int index=getSelectedIndex();
			// An index of -1 means no entry is selected.
			if (index==-1) return;
			// the entries are counted from 1
			index++;
			switch (index) {
				case 0:
					app.showCanvas();
					break;
				case 1: //New Game
					app.showRatingMenu();
					break;
				case 2: //Puzzle
					app.showPuzzleMenu();
					break;
				case 3: //Pencilmarks
					app.showPencilmarksMenu();
					break;
				case 4: //Help
					app.showHelp();
					break;
				case 5: //About
					app.showAbout();
					break;
				case 6: //Exit
					app.quitGame();
					break;
			}
		} else if (c==backCommand) {
			app.showCanvas();
		}
	}

}
