package calnera.mobile.ui;

// This class represents rgb colors
public final class RgbColor {

    public static final RgbColor silver = new RgbColor(0xc0c0c0);
    public static final RgbColor black = new RgbColor(0x000000);
    public static final RgbColor gray = new RgbColor(0x808080);
    public static final RgbColor red = new RgbColor(0xff0000);
    public static final RgbColor white = new RgbColor(0xffffff);
    public static final RgbColor orange = new RgbColor(0xffc800);
    public static final RgbColor green = new RgbColor(0x00b200);

    // further colors that are created but not exposed
    static {
        new RgbColor(0xb000ff);
        new RgbColor(0x75ccff);
        new RgbColor(0x0000ff);
        new RgbColor(0xffff00);
        new RgbColor(0x00ff00);
        new RgbColor(0x8000c0);
        new RgbColor(0x00b2b2);
        new RgbColor(0xffafaf);
        new RgbColor(0x404040);
        new RgbColor(0xb28c00);
        new RgbColor(0x500080);
        new RgbColor(0xb20000);
    }

    /** hex color ARGB value including alpha transparency level */
    public int argb;

    /**
     * Constructs RgbColor from red, green and blue components
     */
    public RgbColor(int r, int g, int b) {
        this(0, r, g, b);
    }

    /**
     * Constructs RgbColor from argb color value
     */
    public RgbColor(int argb) {
        this.argb = argb;
    }

    private RgbColor(int a, int r, int g, int b) {
        argb = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
    }

    /**
     * Returns the red component value of this Color
     * as an unsigned byte.
     */
    public final int getRed() {
        return redOf(argb);
    }

    /**
     * Returns the green component value of this Color
     * as an unsigned byte.
     */
    public final int getGreen() {
        return greenOf(argb);
    }

    /**
     * Returns the blue component value of this Color
     * as an unsigned byte.
     */
    public final int getBlue() {
        return argb & 255;
    }

    public static int alphaOf(int argb) {
        return argb >>> 24;
    }
    // extracting the components exactly as it would be for Image.getRGB

    public static int redOf(int argb) {
        return (argb >> 16) & 0xff;
    }

    public static int greenOf(int argb) {
        return (argb >> 8) & 0xff;
    }

    public static int blueOf(int argb) {
        return (argb) & 0xff;
    }

    public static int rgb(int r, int g, int b) {
        return argb(0, r, g, b);
    }

    public static int argb(int a, int r, int g, int b) {
        return (a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
    }
}
