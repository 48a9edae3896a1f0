/*
 * Callback contract for pointer, visibility and key events from a view.
 */
package calnera.mobile.ui;

public interface ViewListener {

    void onPointer(Object target, int x, int y);

    void onVisibility(boolean visible);

    void onKey(int keyPressed, int action);
}
