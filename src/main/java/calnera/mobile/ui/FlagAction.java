/*
 * A command that, when executed, passes its fixed boolean to the listener's onVisibility callback.
 */
package calnera.mobile.ui;

public final class FlagAction extends InputAction {

	private boolean value;
	
	public FlagAction(ViewListener handler, boolean value) {
		super(handler);
		this.value = value;
	}

	public void execute() {
		handler.onVisibility(value);
	}
	
}
