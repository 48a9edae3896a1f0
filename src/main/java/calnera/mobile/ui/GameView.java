/*
 * Full-screen game canvas that draws three ordered layers of objects and forwards input to an
 * event queue. render fills the background, draws the bottom, normal and top layers in that order
 * into the GameCanvas buffer, and then flushes it, so later layers paint over earlier ones.
 * Pointer presses are matched top layer first, and the first non-null target is handed to the
 * queue. Key presses and visibility changes go straight to the queue. The screen size sits in
 * static fields set by the constructor, so it reflects the most recently built view.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import calnera.util.Cursor;
import calnera.util.Enableable;
import calnera.util.ObjectList;
import calnera.util.Targetable;

public final class GameView extends GameCanvas {

    /**
     * These are set right after switching to full-screen mode, so they hold the full-screen size
     * the canvas reports.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * These are indexes into layers. render and pointerPressed use them to fix the drawing order
     * and the hit-test order.
     */
    public static int LAYER_BOTTOM = 0;
    public static int LAYER_NORMAL = 1;
    public static int LAYER_TOP = 2;

    public static Font font;

    private EventQueue eventQueue;
    private ObjectList[] layers;

    static {
        font = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, 0);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, 0);
    }

    public GameView() {
        // Passing false keeps normal key event delivery, so keyPressed below receives presses.
        super(false);
        eventQueue = new EventQueue();
        layers = new ObjectList[]{
                new ObjectList(),
                new ObjectList(),
                new ObjectList()
        };

        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    public final void addLayer(Drawable drawable, int layer) {
        // layer must be 0 to 2, or the array access throws. Items should be Drawable, because
        // drawList casts every enabled item.
        layers[layer].add(drawable);
    }

    public final void setListener(ViewListener listener) {
        eventQueue.setListener(listener);
    }

    public final void render() {
        Graphics g = getGraphics();

        g.setColor(0xFFFADE);
        g.fillRect(0, 0, screenWidth, screenHeight);

        drawList(g, layers[LAYER_BOTTOM]);
        drawList(g, layers[LAYER_NORMAL]);
        drawList(g, layers[LAYER_TOP]);

        flushGraphics();
    }

    private static void drawList(Graphics g, ObjectList list) {

        // Items that implement Enableable and report disabled are skipped. Every other item is
        // cast to Drawable, so an item that isn't Drawable throws ClassCastException.
        Cursor cursor = list.iterator();
        while (cursor.hasNext()) {

            Object item = cursor.next();

            if (item instanceof Enableable) {
                Enableable enableable = (Enableable) item;

                if (!enableable.isEnabled()) {
                    continue;
                }
            }

            Drawable drawable = (Drawable) item;
            drawable.draw(g);
        }
    }

    protected final void keyPressed(int key) {
        int action = getGameAction(key);
        eventQueue.onKey(key, action);
    }

    protected final void showNotify() {
        eventQueue.onVisibility(true);
    }

    protected final void hideNotify() {
        eventQueue.onVisibility(false);
    }

    protected final void pointerPressed(int x, int y) {
        // Without a listener, the press is dropped before any layer is scanned.
        if (!eventQueue.hasListener()) {
            return;
        }

        int layerCount = layers.length;

        // Scanning from the top layer down lets an item drawn on top win. The first Targetable
        // that returns a non-null target gets the event with the raw screen coordinates, and the
        // scan stops.
        for (int k = layerCount - 1; k >= 0; k--) {
            ObjectList layer = layers[k];

            Cursor iterator = layer.iterator();
            while (iterator.hasNext()) {
                Object node = iterator.next();

                if (node instanceof Targetable) {
                    Targetable targetable = (Targetable) node;
                    Object target = targetable.target();

                    if (target != null) {
                        eventQueue.onPointer(target, x, y);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Debug dump that lists the normal layer first, with its item count, then the bottom and top
     * layers, each followed by its size.
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("NORMAL(");
        sb.append(layers[LAYER_NORMAL].size());
        sb.append("):\n");
        dumpLayer(LAYER_NORMAL, sb);
        sb.append("BOTTOM:\n");
        dumpLayer(LAYER_BOTTOM, sb);
        sb.append("TOP:\n");
        dumpLayer(LAYER_TOP, sb);
        return sb.toString();
    }

    private void dumpLayer(int layerIndex, StringBuffer out) {
        ObjectList layer = layers[layerIndex];
        Cursor iterator = layer.iterator();

        while (iterator.hasNext()) {
            Object entry = iterator.next();
            out.append("  ");
            out.append(entry);
            out.append("\n");
        }

        out.append(" size=");
        out.append(layer.size());
        out.append("\n");
    }
}
