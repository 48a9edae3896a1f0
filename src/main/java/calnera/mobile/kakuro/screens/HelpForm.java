/*
 * Shows a fixed block of game rules and key bindings in one StringItem, with a Back command that
 * returns to the game canvas.
 */
package calnera.mobile.kakuro.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import calnera.mobile.kakuro.App;

/**
 * Provides help information to the user.
 */
public final class HelpForm extends Form implements CommandListener {
    private App app;
    private final Command backCommand;
	
    public HelpForm(App app) {
    	super("Help");
    	this.app=app;
		// A null label shows the text with no heading, and the newlines in the joined string split
		// it into three paragraphs: the goal, the clue cells and the keys.
		StringItem si=new StringItem(null, "The objective of the game is to insert digits from 1-9 into the empty cells to total the clue associated with it.\n" +
									 "Some darker cells contain a diagonal slash from top left to bottom right with numbers in them, called the clues. A number in the top right corner relates to an across clue and one in the bottom left a down clue.\n" +
									 "Move the cursor with the arrow keys. Place a digit by pressing a number. Pressing 0 clears a digit. Pressing * shows the status mini-window and the pound keys starts a new game with same level as before.");
		append(si);
    	backCommand=new Command("Back", Command.BACK, 1);
    	addCommand(backCommand);
    	setCommandListener(this);
    }

    /**
     * The command is not checked because Back is the only one added, so any action returns to the
     * canvas.
     */
    public final void commandAction(Command c, Displayable s) {
    	app.showCanvas();
    }

}
