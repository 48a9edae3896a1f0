/*
 * Shows a wait screen while the game is busy, with a centred "Please wait..." message and the
 * minutes and seconds since the last restart. isEnabled follows game.isThinking(), so the screen
 * shows only during that work. Calling restart before showing it clears the screen once more and
 * restarts the clock; each draw then paints over the previous frame.
 */
package calnera.mobile.kakuro.board;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calnera.util.Enableable;
import calnera.mobile.kakuro.Game;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.GameView;
import calnera.mobile.ui.OutlinedText;

/**
 * Provide information to the user that something is happening in the background
 * and he should wait.
 */
public final class LoadingScreen implements Enableable, Drawable {

    private Game game;
    /**
     * Set only by restart, so the elapsed time shown counts from the last restart call.
     */
    private long startMillis;
    private boolean firstFrame = true;

    public LoadingScreen(final Game game) {
        this.game = game;
    }

    /**
     * Resets the animation to the initial state.
     */
    public final void restart() {
        // Makes the next draw repaint the white background over whatever the previous view left on
        // screen.
        firstFrame = true;
        startMillis = System.currentTimeMillis();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Enableable, Drawable
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean isEnabled() {
        return game.isThinking();
    }

    public void draw(final Graphics g) {
        // clear the screen in white on the first frame
        if (firstFrame) {
            // Later frames skip the full-screen fill and only redraw the text over what is already
            // there.
            firstFrame = false;
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
        }
        g.setColor(0x000000);
        final Font fnt = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        if (fnt != null) {
            g.setFont(fnt);
        }

        // draw the messages at the center
        final int mx = GameView.screenWidth / 2;
        final int my = GameView.screenHeight / 2;
        OutlinedText.drawOutlinedText(g, "Please wait...", mx, my - 3 * fnt.getHeight());
        // elapsed
        final int ty = GameView.screenHeight - 3 * fnt.getHeight();
        final StringBuffer text = new StringBuffer();
        // Example: 65000 ms gives sec 5 and min 1, which shows as "1:05".
        final long millis = (System.currentTimeMillis() - startMillis);
        final long sec = (millis / 1000) % 60;
        // Minutes wrap at 60 and hours are not shown, so 3,660,000 ms shows as "1:00".
        final long min = (millis / 1000 / 60) % 60;
        text.append(min);
        text.append(":");
        // Pads seconds to two digits, while minutes stay unpadded.
        if (sec < 10) text.append("0");
        text.append(sec);
        OutlinedText.drawOutlinedText(g, text.toString(), mx, ty);
    }
}
