/*
 * Cuts a horizontal strip image into square frames whose side equals the strip height.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

public final class FrameStrip {

    private Image[] frames;

    public FrameStrip(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // For example, a 96x32 strip gives 3 frames. Leftover width narrower than one frame is
        // ignored.
        int count = width / height;
        frames = new Image[count];
        for (int i = 0; i < count; ++i) {
            frames[i] = Image.createImage(image, i * height, 0, height, height, 0);
        }
    }

    public final Image getFrame(int i) {
        return frames[i];
    }
}
