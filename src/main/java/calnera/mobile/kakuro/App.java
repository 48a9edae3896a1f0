/*
 * Runs the game as a MIDlet. startApp shows a splash screen once. initialize then loads settings
 * and builds every menu, form, the game view and the Game, advancing the splash progress as it
 * goes. The show methods switch the display between those screens, and some refresh their content
 * first. initialize uses splash and display, so it has to run after startApp, and the screens must
 * exist before any show method is used. destroyApp stops the game, stores its timer status into
 * the board and saves settings.
 */
package calnera.mobile.kakuro;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import calnera.mobile.kakuro.screens.AboutForm;
import calnera.mobile.kakuro.screens.HelpForm;
import calnera.mobile.kakuro.screens.MainMenu;
import calnera.mobile.kakuro.screens.PencilmarksMenu;
import calnera.mobile.kakuro.screens.PuzzleMenu;
import calnera.mobile.kakuro.screens.RatingMenu;
import calnera.mobile.ui.GameView;
import calnera.mobile.ui.SplashScreen;
import calnera.util.Logger;

public class App extends MIDlet {

	public static String title = "Kakuro";
	public static String supportEmail = "info@puzzles.example";
	public static String website = "www.puzzles.example";
	public static String version = "1.01.00";
	public static boolean debug = false;
	public static boolean verbose = false;
	private Display display;
	private GameView canvas;
	private Game game;
	private SplashScreen splash;
	private MainMenu mainMenu;
	private RatingMenu ratingMenu;
	private PuzzleMenu puzzleMenu;
	private PencilmarksMenu pencilmarksMenu;
	private HelpForm helpForm;
	private AboutForm aboutForm;
	private Settings settings;
	private boolean started;

	public void startApp() {
		// startApp can be called again after pauseApp. The flag keeps a resumed app from
		// rebuilding the splash, and destroyApp clears it.
		if (started) {
			return;
		}
		display = Display.getDisplay(this);
		try {
			splash = new SplashScreen(this, title, "/images/kakuro.png", false);
			splash.setLoaded(true);
			display.setCurrent(splash);
			started = true;
		} catch (Exception e) {
			showError(e, true);
		}
		Logger.info(this, "startApp");
	}

	public void pauseApp() {
		Logger.info(this, "pauseApp");
	}

	public void destroyApp(boolean unconditional) {
		display.setCurrent(null);
		if (game != null) {
			game.stop();
		}
		// The timer status is copied into the board before saving so that the stored board
		// includes it. Failures here are only logged, so shutdown continues.
		try {
			game.updateStatus();
			settings.save();
		} catch (Exception ex) {
			Logger.info(this, ex.getMessage());
		}
		started = false;
	}
	
	public final void initialize() {
		try {
			settings = new Settings();
			settings.load();
			Logger.info(this, settings.toString());
			splash.setProgress(5);
			mainMenu = new MainMenu(this);
			ratingMenu = new RatingMenu(this);
			puzzleMenu = new PuzzleMenu(this);
			pencilmarksMenu = new PencilmarksMenu(this);
			helpForm = new HelpForm(this);
			aboutForm = new AboutForm(this);
			canvas = new GameView();
			game = new Game(canvas, settings, splash, this);
			splash.setProgress(100);
		} catch (Exception e) {
			showError(e, true);
		}
	}

	public final void resumeGame() {
		showCanvas();
	}

	public final void showMainMenu() {
		mainMenu.populate();
		display.setCurrent(mainMenu);
	}

	public final void quitGame() {
		// destroyApp runs first because the platform does not call destroyApp after the MIDlet
		// reports itself destroyed.
		destroyApp(false);
		notifyDestroyed();
	}

	public final void showCanvas() {
		display.setCurrent(canvas);
	}
	
	public final void startNewGame(int rating) {
		showCanvas();
		game.newGame(rating);
	}

	public final void showRatingMenu() {
		ratingMenu.populate();
		display.setCurrent(ratingMenu);
	}

	public final void showPuzzleMenu() {
		puzzleMenu.refresh();
		display.setCurrent(puzzleMenu);
	}

	public final void showPencilmarksMenu() {
		pencilmarksMenu.refresh();
		display.setCurrent(pencilmarksMenu);
	}

	public final void showHelp() {
		display.setCurrent(helpForm);
	}

	public final void showAbout() {
		display.setCurrent(aboutForm);
	}

	public final Game getGame() {
		return game;
	}

	public final Settings getSettings() {
		return settings;
	}

	/**
	 * Replaces the current screen with an error alert that stays until dismissed, prints the stack
	 * trace, then pauses 200 ms. An interrupted pause is ignored.
	 */
	private void showError(Exception e, boolean fatal) {
		String info = "Please contact support: " + supportEmail;
		Alert a = new Alert(title + " ERROR", info, null, null);
		a.setTimeout(Alert.FOREVER);
		a.setType(AlertType.ERROR);
		display.setCurrent(a);
		e.printStackTrace();
		try {
			Thread.sleep(200);
		} catch (InterruptedException ie) {
		}
	}
}
