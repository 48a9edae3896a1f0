package calnera.mobile.ui;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calnera.mobile.kakuro.App;
import calnera.util.Logger;

public final class SplashScreen extends Canvas implements Runnable {

    private Image logo;
    private String title;
    /**
     * run sleeps only the part of this time still left after initialization. A load that takes
     * longer adds no wait.
     */
    private int minDisplayMillis = 1000;
    /**
     * Set when the loader thread starts and cleared by dismiss. It keeps showNotify from starting
     * a second thread and dismiss from calling resumeGame twice.
     */
    private boolean running;
    /**
     * True until initialize returns. While it is set, presses can't dismiss the screen.
     */
    private boolean loading = true;
    private boolean loaded;
    private int progress;
    private int background = 0xFFFFFF;
    private int textColor = 0;
    private App app;

    public SplashScreen(App owner, String title, String logoFile, boolean addJavaPowered) throws IOException {
        this.app = owner;
        this.title = title;

        String java = "/images/JavaPowered.png";

        // The logo and the second image are placed side by side, each centered vertically in the
        // taller height. For example, a 100x40 logo and a 60x50 image give a 160x50 image, with
        // the logo at y 5 and the second image at y 0.
        if (addJavaPowered) {
            Image image1 = Image.createImage(logoFile);
            int width1 = image1.getWidth();
            int height1 = image1.getHeight();

            Image image2 = Image.createImage(java);
            int width2 = image2.getWidth();
            int height2 = image2.getHeight();

            logo = Image.createImage(width1 + width2, height1 > height2 ? height1 : height2);
            Graphics graphics = logo.getGraphics();
            graphics.drawImage(image1, 0, height1 > height2 ? 0 : (height2 - height1) / 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(image2, width1, height2 > height1 ? 0 : (height1 - height2) / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            logo = Image.createImage(logoFile);
        }

        setFullScreenMode(true);
    }

    public final void setLoaded(boolean retrieved) {
        loaded = retrieved;
    }

    public final void setProgress(int i) {
        progress = i;

        // Progress repaints only while loading is under way and the bar is enabled. After loading
        // ends, setProgress just stores the value.
        if (loading && loaded) {
            repaint();
        }
    }

    private void dismiss() {
        // Check and clear happen under one lock, so when a press and the loader thread race, only
        // one of them reaches resumeGame.
        synchronized (this) {
            if (loading || !running) {
                return;
            }

            running = false;
        }
        app.resumeGame();
    }

    protected final void keyPressed(int keyCode) {
        dismiss();
    }

    protected final void pointerPressed(int x, int y) {
        dismiss();
    }

    protected final void paint(Graphics g) {
        int frameWidth = getWidth();
        int frameHeight = getHeight();

        g.setColor(background);
        g.fillRect(0, 0, frameWidth, frameHeight);

        g.setColor(textColor);

        Font font;
        if ((font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM)) != null) {
            g.setFont(font);
        }

        int fontHeight = font.getHeight();
        int yHalf = fontHeight / 2;

        int centerX = frameWidth / 2;
        // The title is drawn one font height above the logo's top edge. The logo is centered half
        // a font height above the screen middle, and yWebsite falls on the logo's bottom edge.
        int yTitle = (frameHeight - logo.getHeight()) / 2 - font.getHeight() - yHalf;

        OutlinedText.drawOutlinedText(g, title, centerX, yTitle);
        g.drawImage(logo, frameWidth / 2, frameHeight / 2 - yHalf, Graphics.VCENTER | Graphics.HCENTER);

        int yWebsite = (frameHeight + logo.getHeight()) / 2 - yHalf;
        OutlinedText.drawOutlinedText(g, "www.studio.example", centerX, yWebsite);

        Font font2;
        if ((font2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)) != null) {
            g.setFont(font2);
        }
        fontHeight = font2.getHeight();

        int color = RgbColor.orange.argb;
        int colorShadow = RgbColor.gray.argb;
        int yText = yWebsite + fontHeight;

        g.setColor(colorShadow);
        OutlinedText.drawCenteredText(g, "(c) Sample Author", centerX + 1, yText + 1);
        g.setColor(color);
        OutlinedText.drawCenteredText(g, "(c) Sample Author", centerX, yText);

        if (loaded) {
            int pbWidth = frameWidth / 2;
            int pbHeight = fontHeight / 2;
            int xStart = (frameWidth - pbWidth) / 2;
            // The bar is half the screen wide and half a font height tall, two font heights plus
            // two pixels below the website line.
            int yStart = yWebsite + fontHeight * 2 + 2;

            g.setColor(RgbColor.silver.argb);
            g.drawRect(xStart + 1, yStart + 1, pbWidth, pbHeight);
            g.setColor(RgbColor.white.argb);
            g.fillRect(xStart, yStart, pbWidth, pbHeight);
            g.setColor(RgbColor.gray.argb);
            g.drawRect(xStart, yStart, pbWidth, pbHeight);
            g.setColor(RgbColor.green.argb);

            // For example, a 120-pixel bar at 25 percent gives pbFill 30, so the loop draws 15
            // one-pixel lines at offsets 1 to 29 and the fill looks striped. A value of 100 or
            // more fills the whole bar width.
            int pbFill = progress >= 100 ? pbWidth : (progress * pbWidth) / 100;

            for (int k = xStart + 1; k < xStart + pbFill; k += 2) {
                g.drawLine(k, yStart, k, yStart + pbHeight - 1);
            }

            StringBuffer percent = new StringBuffer();
            percent.append(progress);
            percent.append("%");
            OutlinedText.drawOutlinedTextShadow(g, percent.toString(), centerX, yStart + pbHeight + 2, RgbColor.white.argb, RgbColor.silver.argb);
        }
    }

    protected final void showNotify() {
        // shown again after an interruption: the thread started at the first showing goes on
        if (running) {
            return;
        }
        running = true;
        Thread thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        long startTime = System.currentTimeMillis();
        app.initialize();
        loading = false;

        long elapsedTime = System.currentTimeMillis() - startTime;
        Logger.info(this, "splash took " + elapsedTime + " millis.");

        // Sleeps out the rest of the minimum display time. A wait of 10 ms or less is skipped, and
        // an interrupt just ends the wait early.
        long sleepMillis = minDisplayMillis - elapsedTime;
        if (sleepMillis > 10) {
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException ignore) {
            }
        }

        // Skipped if a key or pointer press already dismissed the screen during the wait.
        if (running) {
            dismiss();
        }
    }
}
