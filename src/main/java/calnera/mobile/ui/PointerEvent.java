/*
 * Queued pointer press that replays its target and screen coordinates to the inherited handler's
 * onPointer when execute runs.
 */
package calnera.mobile.ui;

public final class PointerEvent extends InputAction {

    private Object target;
    private int x;
    private int y;

    public PointerEvent(ViewListener handler, Object target, int x, int y) {
        super(handler);
        this.target = target;
        this.x = x;
        this.y = y;
    }

    public final void execute() {
        handler.onPointer(target, x, y);
    }
}
