/*
 * Recolours an image as a flat silhouette. Each pixel whose RGB part is non-zero gets the mask's
 * red, green and blue and keeps its own alpha. Each pure black pixel becomes fully transparent,
 * whatever its alpha. The loop also pushes progress to the optional splash screen, and the result
 * is built from the output buffer.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

public final class ColorTransform extends ProgressImage {

    public static Image apply(Image image, RgbColor mask, SplashScreen splash, int start, int end) {
        ColorTransform transform = new ColorTransform(image, splash, start, end);

        int targetRed = mask.getRed();
        int targetGreen = mask.getGreen();
        int targetBlue = mask.getBlue();

        for (int k = 0, size = transform.pixels.length; k < size; ++k) {
            int pixel = transform.pixels[k];
            int alpha = RgbColor.alphaOf(pixel);
            int rgb = pixel & 0x00FFFFFF;

            // Only exact black (RGB zero) counts as background.
            if (rgb != 0) {
                transform.outPixels[k] = RgbColor.argb(alpha, targetRed, targetGreen, targetBlue);
            } else {
                transform.outPixels[k] = 0;
            }

            if (transform.progressView != null) {
                if (k % 256 == 0) {
                    // Maps the pixel index into the progress range, e.g. start 10, end 50, size
                    // 1024, k 512 gives 512*40/1024 = 20, so progress 30.
                    int portion = k * (transform.progressEnd - transform.progressStart) / size;
                    transform.progressView.setProgress(transform.progressStart + portion);
                }
            }
        }

        return transform.toImage();
    }

    private ColorTransform(Image image, SplashScreen splash, int start, int end) {
        super(image, splash, start, end);
        // The output has the same size and layout as the input, so index k matches in both
        // buffers.
        outWidth = width;
        outHeight = height;
        outSize = pixelCount;
        outPixels = new int[outSize];
    }
}
