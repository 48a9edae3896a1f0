package calnera.mobile.kakuro;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import calnera.mobile.kakuro.board.Cursor;
import calnera.mobile.kakuro.screens.MainMenu;
import calnera.mobile.ui.GameView;
import calnera.mobile.ui.SplashScreen;

/**
 * Starts the real App in MicroEmulator's headless mode and works it as a player does:
 * keys on the screen shown, entries and commands of the menus.
 */
final class Emulator {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_KEY = -6;

    interface Condition {
        boolean holds();
    }

    /**
     * Set while start polls, so a splash shown for less than one poll of waitFor can go unseen.
     */
    static boolean splashSeen;

    static {
        // the emulator keeps its files under the home that it first sees
        try {
            System.setProperty("user.home", Files.createTempDirectory("kakuro").toString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts App and waits for the board. RMS is kept in "memory", new at each start,
     * or in a "file", where what was saved stays.
     */
    static App start(String rms) {
        return start(rms, GameView.class);
    }

    /** Starts App and waits until it shows a screen of the type. */
    static App start(String rms, final Class until) {
        // The app of an earlier start can still be current; waiting for a different one keeps the
        // wait from ending on it.
        final Object previous = MIDletBridge.getCurrentMIDlet();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // --appclassloader system loads App with the test's own class loader, so the
                // instanceof App check and the cast below see the same class.
                Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", App.class.getName()});
            }
        });
        // A daemon thread, so that an emulator still running does not keep the JVM alive after the
        // tests.
        thread.setDaemon(true);
        thread.start();
        splashSeen = false;
        waitFor(new Condition() {
            public boolean holds() {
                // App makes its Display; one made here as well could be the one left unshown
                Object app = MIDletBridge.getCurrentMIDlet();
                if (!(app instanceof App) || app == previous || display() == null) {
                    return false;
                }
                Displayable shown = display().getCurrent();
                splashSeen |= shown instanceof SplashScreen;
                return until.isInstance(shown);
            }
        });
        return (App) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    static Displayable shown() {
        return display().getCurrent();
    }

    /** Presses keys on the screen shown, one after the other, as a player does. */
    static void press(int[] keys) {
        for (int i = 0; i < keys.length; ++i) {
            display().keyPressed(keys[i]);
            // Gives the app time to handle each key before the next one.
            pause(100);
        }
    }

    static void press(int key) {
        press(new int[] {key});
    }

    /** Moves the board's cursor to the cell with the arrow keys. */
    static void moveTo(Cursor cursor, int column, int row) {
        // Only right and down are needed, because the cursor wraps at the edges. If the cursor
        // does not move, the loop runs until the test's timeout.
        while (cursor.getColumn() != column) {
            press(RIGHT);
        }
        while (cursor.getRow() != row) {
            press(DOWN);
        }
    }

    /** Opens the main menu from the board with the soft key and chooses an entry. */
    static void menu(int entry) {
        press(SOFT_KEY);
        waitShown(MainMenu.class);
        select(entry);
    }

    static void waitShown(final Class type) {
        waitFor(new Condition() {
            public boolean holds() {
                return type.isInstance(shown());
            }
        });
    }

    /** Chooses an entry of the list shown. */
    static void select(int index) {
        List list = (List) shown();
        // Selecting alone fires nothing; SELECT_COMMAND is what an implicit List sends when an
        // entry is chosen.
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    /** Fires the command of the screen shown that has the label. */
    static void command(String label) {
        Enumeration e = display().getCurrentUI().getCommandsUI().elements();
        while (e.hasMoreElements()) {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, shown());
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + shown());
    }

    static void waitFor(Condition condition) {
        // Gives up after 20 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + MIDletBridge.getCurrentMIDlet() + " " + shown());
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
