/*
 * Reads an image's ARGB pixels once in the constructor into a row-major input array. Subclasses
 * must size and fill the output fields before calling toImage, which builds a new alpha-aware
 * image from them.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

public abstract class ImageBuffer {

    protected int width;
    protected int height;
    protected int pixelCount;
    protected int[] pixels;
    /**
     * Output dimensions may differ from the input's and are set by subclasses.
     */
    protected int outWidth;
    protected int outHeight;
    protected int outSize;
    protected int[] outPixels;

    public ImageBuffer(Image image) {
        width = image.getWidth();
        height = image.getHeight();
        pixelCount = width * height;
        pixels = new int[pixelCount];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
    }

    public final Image toImage() {
        return Image.createRGBImage(outPixels, outWidth, outHeight, true);
    }

    protected final int getPixel(int x, int y) {
        // Row-major index, e.g. x 3, y 2, width 10 gives 23.
        int index = x + y * width;
        return pixels[index];
    }

    protected final void setPixel(int x, int y, int value) {
        // Uses outWidth, not width, because the output can be a different shape.
        int index = x + y * outWidth;
        outPixels[index] = value;
    }
}
