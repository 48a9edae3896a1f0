package calnera.mobile.ui;

public final class PointerEvent extends InputAction {

    private Object target;
    private int x;
    private int y;

    public PointerEvent(ViewListener view, Object button, int x, int y) {
        super(view);
        target = button;
        this.x = x;
        this.y = y;
    }

    public final void execute() {
        handler.onPointer(target, x, y);
    }
}
