/*
 * Contract for objects that paint themselves onto a given Graphics context.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Graphics;

public interface Drawable {

    void draw(Graphics g);
}
