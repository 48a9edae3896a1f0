/*
 * Adds progress reporting to ImageBuffer: a splash view, which may be null, and a start..end range
 * that subclass pixel loops fill as they go.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

public abstract class ProgressImage extends ImageBuffer {

    protected SplashScreen progressView;
    protected int progressStart;
    protected int progressEnd;

    public ProgressImage(Image image, SplashScreen view, int start, int end) {
        super(image);
        progressView = view;
        progressStart = start;
        progressEnd = end;
    }
}
