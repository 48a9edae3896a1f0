/*
 * Builds an About screen that shows a centred title image, a credit line with the support contact,
 * the version and the website, all read from App's static fields. Its only command, Back, returns
 * to the game canvas through app.showCanvas().
 */
package calnera.mobile.kakuro.screens;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import calnera.mobile.kakuro.App;

/**
 * Shows information about the game.
 */
public final class AboutForm extends Form implements CommandListener {
    
	private Command backCommand=new Command("Back", Command.BACK, 1);
	private App app;
	
	public AboutForm(App app) {
		super("About");
		this.app=app;
		// If the image resource cannot be loaded, the stack trace is printed and the form is still
		// built without the picture.
		try {
			Image kakuro=Image.createImage("/images/kakuro.png");
			append(new ImageItem(App.title, kakuro, (ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER), "", Item.PLAIN));
		} catch (IOException e) {
			e.printStackTrace();
		}
		StringItem si;
		si=new StringItem("(c) Alex Morgan", "Contact at " + App.supportEmail);
		append(si);
		si=new StringItem("\n", "Version " + App.version);
		append(si);
		si=new StringItem("\n", App.website);
		append(si);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
    public final void commandAction(Command c, Displayable s) {
        if (c==backCommand) {
        	app.showCanvas();
        } 
    }

}
