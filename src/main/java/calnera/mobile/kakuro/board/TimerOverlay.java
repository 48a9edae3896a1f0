package calnera.mobile.kakuro.board;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calnera.kakuro.generator.Board;
import calnera.util.Enableable;
import calnera.util.PeriodicTimer;
import calnera.mobile.kakuro.Game;
import calnera.mobile.ui.Drawable;
import calnera.mobile.ui.GameView;
import calnera.mobile.ui.Gradient;
import calnera.mobile.ui.OutlinedText;

/**
 * Timer overlay shows the elapsed time.
 */
public final class TimerOverlay implements Enableable, Drawable {

    /**
     * Shared by all instances. It may be null, in which case draw falls back to the current
     * Graphics font.
     */
    private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private static Gradient gradient = new Gradient(0xFFFF0E, 0x00EF00, 10);
    private static PeriodicTimer pulse = new PeriodicTimer(600L);

    private Game game;
    /**
     * Zero marks the stopped state, so a running timer needs a nonzero start time.
     */
    private long startMillis; // start millis or zero if timer is stopped
    private long accumulatedMillis; // sum of all previous start/stop diff
    private boolean visible;

    public TimerOverlay(Game game) {
        this.game = game;
    }

    /**
     * Starts the timer
     */
    public final void start() {
        // Already running, so a second start keeps the earlier start time.
        if (startMillis > 0) return;
        startMillis = System.currentTimeMillis();
    }

    /**
     * Stops the timer and memorizes the elapsed time.
     * Calling start/stop in sequence is defined operation and duration is incremented.
     */
    public final void stop() {
        // Already stopped, so repeated stops add nothing.
        if (startMillis == 0) return;
        accumulatedMillis += (System.currentTimeMillis() - startMillis);
        startMillis = 0;
    }

    /**
     * Clears any memory and accumulate only from this time on.
     */
    public final void reset() {
        accumulatedMillis = 0;
        // The timer is left running even if it was stopped before.
        startMillis = System.currentTimeMillis();
    }

    /**
     * Elapsed time from zero with state recognition.
     * @return number of milliseconds
     */
    public final long elapsed() {
        if (startMillis == 0) return accumulatedMillis; // stopped
        long current = System.currentTimeMillis() - startMillis;
        return accumulatedMillis + current;
    }

    /**
     * Stores the elapsed time to the board.
     * The timer keeps its current state (running/stopped).
     * @param board  where to store
     */
    public final void storeTo(Board board) {
        board.addElapsedTime(elapsed());
        accumulatedMillis = 0; // total memory is now in board
        // Restarts the running segment so the time just stored is not added to the board again. A
        // stopped timer stays stopped.
        if (startMillis > 0) {
            startMillis = System.currentTimeMillis();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Enableable, Drawable
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setVisible(final boolean on) {
        visible = on;
    }

    public void toggleVisible() {
        visible = !visible;
    }

    public boolean isEnabled() {
        // hidden while the game is busy in the background
        if (game.isThinking()) return false;
        return visible;
    }

    public void draw(final Graphics g) {
        long duration = 0;
        boolean solved = false;
        Board b = game.getPuzzle();
        if (b != null) {
            duration = b.getElapsedTime();
            solved = b.isSolved();
            // A solved board shows only its stored time, and this timer's own count is ignored.
            // With no puzzle the duration is 0.
            if (!solved) {
                duration += elapsed();
            }
        }

        // render text to know the size of the box
        final StringBuffer text = new StringBuffer();
        // For example, 3,725,000 ms gives 1 h, 2 min and 5 s and shows as "1:02:05". Hours wrap at
        // 24, so whole days are dropped.
        final long sec = (duration / 1000) % 60;
        final long min = (duration / 1000 / 60) % 60;
        final long hours = (duration / 1000 / 60 / 60) % 24;
        // The hours field is omitted under one hour, giving "02:05".
        if (hours > 0) {
            text.append(hours);
            text.append(":");
        }
        if (min < 10) text.append("0");
        text.append(min);
        text.append(":");
        if (sec < 10) text.append("0");
        text.append(sec);
        final String message = solved ? "Well done!" : "Elapsed:";

        // draw a box 
        final Font fnt = (font != null ? font : g.getFont());
        g.setFont(fnt);
        final int mw = fnt.stringWidth(message);
        final int tw = fnt.stringWidth(text.toString());
        final int box_side = 25;
        // The box fits the wider of the two lines plus a 25 px margin, and its height is two text
        // lines plus the same margin.
        final int box_width = (mw > tw ? mw : tw) + box_side;
        final int box_x = (GameView.screenWidth - box_width) / 2;
        final int box_height = 2 * fnt.getHeight() + box_side;
        final int box_y = (GameView.screenHeight - box_height) / 2;
        g.setColor(0xD5D5D5);// shadow
        // The shadow is offset 3 px and drawn first, so the box covers all but its lower-right
        // edge.
        g.fillRoundRect(box_x + 3, box_y + 3, box_width, box_height, GridPainter.halfCell, GridPainter.halfCell);
        g.setColor(0xFFFF0E);// box
        g.fillRoundRect(box_x, box_y, box_width, box_height, GridPainter.halfCell, GridPainter.halfCell);

        // paint messages
        final int mx = box_x + box_width / 2;
        final int my = box_y + box_height / 2;
        // The time is centred in the box, and the message sits one line height above it.
        OutlinedText.drawOutlinedTextColor(g, text.toString(), mx, my, 0xFE0000);
        if (solved) {
            // While solved, the message colour follows the pulse's cycle position through the
            // gradient.
            final float pcf = pulse.cycleFraction();
            final int color = gradient.colorAt(pcf);
            OutlinedText.drawOutlinedTextColor(g, message, mx, my - fnt.getHeight(), color);
        } else {
            OutlinedText.drawOutlinedTextColor(g, message, mx, my - fnt.getHeight(), 0x00EF00);
        }
    }
}
