/*
 * The base for queued input commands, each calling the shared listener from execute().
 */
package calnera.mobile.ui;

public abstract class InputAction {

	protected ViewListener handler;

	public InputAction(ViewListener handler) {
		this.handler = handler;
	}

	public abstract void execute();
}
