/*
 * A command that captures a key code and a game action, then hands both to the listener's onKey
 * when executed.
 */
package calnera.mobile.ui;

public final class KeyAction extends InputAction {

    private int keyCode;
    private int gameAction;

    public KeyAction(ViewListener handler, int keyCode, int gameAction) {
        super(handler);
        this.keyCode = keyCode;
        this.gameAction = gameAction;
    }

    public void execute() {
        handler.onKey(keyCode, gameAction);
    }
}
