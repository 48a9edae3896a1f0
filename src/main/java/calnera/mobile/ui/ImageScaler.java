/*
 * Resizes an image to a given size by bilinear interpolation or nearest neighbour, while moving a
 * splash screen's progress from a start value toward an end value. scale builds the instance and
 * runs one of the two fills, then returns the output as an image. The fills read source pixels
 * through the inherited pixel access and write into the output buffer sized here.
 */
package calnera.mobile.ui;

import javax.microedition.lcdui.Image;

public final class ImageScaler extends ProgressImage {

    public static int BILINEAR = 1;
    private float scaleX, scaleY;

    public static Image scale(Image source, int width, int height, int method,
            SplashScreen parent, int startProgress, int endProgress) {
        ImageScaler p = new ImageScaler(source, width, height, parent, startProgress, endProgress);
        if (method == BILINEAR) {
            bilinear(p);
        } else {
            nearestNeighbor(p);
        }
        return p.toImage();
    }

    private ImageScaler(Image source, int width, int height, SplashScreen parent, int startProgress, int endProgress) {
        super(source, parent, startProgress, endProgress);
        outWidth = width;
        outHeight = height;
        outSize = width * height;
        outPixels = new int[outSize];
        // Scale factors are source size over output size, computed in float. Shrinking 100 pixels
        // to 40 therefore gives 2.5 rather than the integer quotient 2.
        scaleX = this.width;
        scaleX /= width;
        scaleY = this.height;
        scaleY /= height;
    }

    private static void nearestNeighbor(final ImageScaler p) {
        for (int x = 0; x < p.outWidth; x++) {
            for (int y = 0; y < p.outHeight; y++) {
                // Truncation picks the source pixel. Shrinking a width of 100 to 50 gives scaleX
                // 2.0, so output column 10 copies source column 20.
                final int tx = (int) (x * p.scaleX);
                final int ty = (int) (y * p.scaleY);
                p.setPixel(x, y, p.getPixel(tx, ty));
            }
            // Progress is reported on every 64th column, scaled into the start-to-end range. With
            // 25 to 95 and 128 output columns, column 64 reports 25 + 64*70/128 = 60.
            if (p.progressView != null && x % 64 == 0) {
                final int progress = x * (p.progressEnd - p.progressStart) / p.outWidth;
                p.progressView.setProgress(p.progressStart + progress);
            }
        }
    }

    /**
     * Mixes each ARGB channel by the given weights. Callers pass weights that sum to 1, so each
     * channel stays within 0 to 255.
     */
    private static int blend(int color1, float ratio1, int color2, float ratio2) {
        // blend the individual color components
        int a = (int) (ratio1 * RgbColor.alphaOf(color1) + ratio2 * RgbColor.alphaOf(color2));
        int r = (int) (ratio1 * RgbColor.redOf(color1) + ratio2 * RgbColor.redOf(color2));
        int g = (int) (ratio1 * RgbColor.greenOf(color1) + ratio2 * RgbColor.greenOf(color2));
        int b = (int) (ratio1 * RgbColor.blueOf(color1) + ratio2 * RgbColor.blueOf(color2));
        return RgbColor.argb(a, r, g, b);
    }

    /**
     * Bilinear interpolation: each output pixel blends the origin source pixel
     * with its right, lower and lower right neighbours, weighted by the
     * fractional distance of the expected position from the origin pixel.
     */
    private static void bilinear(final ImageScaler p) {
        for (int x = 0; x < p.outWidth; x++) {
            for (int y = 0; y < p.outHeight; y++) {
                // calculate the source pixel and the fractional part.
                int ox = (int) Math.floor(x * p.scaleX);
                int oy = (int) Math.floor(y * p.scaleY);
                int ciel_x = ox + 1;
                int ciel_y = oy + 1;
                // clamp high side
                if (ciel_x >= p.width) {
                    ciel_x = ox;
                }
                if (ciel_y >= p.height) {
                    ciel_y = oy;
                }
                // Doubling 3 columns to 6 gives scaleX 0.5. Output x=3 maps to 1.5, so ox is 1 and
                // columns 1 and 2 each weigh 0.5.
                float fracx = (x * p.scaleX) - ox;
                float fracy = (y * p.scaleY) - oy;
                float one_minus_fracx = 1.0f - fracx;
                float one_minus_fracy = 1.0f - fracy;
                int rgb1 = p.getPixel(ox, oy);
                int rgb2 = p.getPixel(ciel_x, oy);
                int rgb3 = p.getPixel(ox, ciel_y);
                int rgb4 = p.getPixel(ciel_x, ciel_y);
                int product1 = blend(rgb1, one_minus_fracx, rgb2, fracx);
                int product2 = blend(rgb3, one_minus_fracx, rgb4, fracx);
                int product = blend(product1, one_minus_fracy, product2, fracy);
                p.setPixel(x, y, product);
            }
            if (p.progressView != null && x % 64 == 0) {
                final int progress = x * (p.progressEnd - p.progressStart) / p.outWidth;
                p.progressView.setProgress(p.progressStart + progress);
            }
        }
    }
}
