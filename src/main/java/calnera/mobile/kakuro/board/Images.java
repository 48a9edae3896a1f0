/*
 * Loads and holds the shared image strips and colours used by the menus and the board.
 * loadMenuImages reads the menu icon strip and the raw digit image from resources and reports
 * progress to the splash screen. buildDigitImages then scales that raw image to the current
 * GridPainter sizes and derives the large, small and red digit strips, so it needs both
 * loadMenuImages and GridPainter.layout to have run first. The icon fields are frame indexes into
 * menuSprites.
 */
package calnera.mobile.kakuro.board;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import calnera.mobile.ui.ColorTransform;
import calnera.mobile.ui.FrameStrip;
import calnera.mobile.ui.ImageScaler;
import calnera.mobile.ui.RgbColor;
import calnera.mobile.ui.SplashScreen;

/**
 * Holds the application's images.
 */
public final class Images {

	public static FrameStrip menuSprites;
	public static FrameStrip digitSprites;
	public static FrameStrip smallDigitSprites;
	public static FrameStrip redDigitSprites;
	public static int newGameIcon=1;
	public static int puzzleIcon=2;
	public static int pencilmarksIcon=3;
	public static int helpIcon=5;
	public static int aboutIcon=6;
	public static int exitIcon=7;
	public static int digit0=0;
	public static int easyIcon=8;
	public static int mediumIcon=9;
	public static int hardIcon=10;
	public static int masterIcon=11;
	private static Image numberImage;
	private static RgbColor darkColor = new RgbColor(0x003000);
	public static RgbColor greenColor = new RgbColor(0, 200, 0);
	public static RgbColor cellColor = new RgbColor(0xD6FFB4);
	public static RgbColor clueColor = new RgbColor(0x77BD4B);
	public static RgbColor blockColor = new RgbColor(0x2C4F10);
	public static int highlightColor = 0xE00000;

	public static void loadMenuImages(SplashScreen splash) throws IOException {
		Image menu=Image.createImage("/images/menu.png");
		splash.setProgress(15);
		menuSprites=new FrameStrip(menu);
		splash.setProgress(17);
		numberImage=Image.createImage("/images/number.png");
	}

	public static void load() {
		// Builds the digit strips with no splash screen to report progress to.
		buildDigitImages(null);
	}
	
	public static void buildDigitImages(SplashScreen splash) {
		//build original size
		Image scaledOriginal=ImageScaler.scale(numberImage, 10 * GridPainter.cellSize, GridPainter.cellSize, ImageScaler.BILINEAR, splash, 25, 55);
		Image digitOriginal = ColorTransform.apply(scaledOriginal, darkColor, splash, 55, 75);
		if (splash!=null) splash.setProgress(76);
		digitSprites=new FrameStrip(digitOriginal);
		//build smaller size
		Image scaledSmaller=ImageScaler.scale(digitOriginal, 10 * GridPainter.blockSize, GridPainter.blockSize, ImageScaler.BILINEAR, splash, 76, 85);
		smallDigitSprites=new FrameStrip(scaledSmaller);
		//transform to red
		Image digitRed = ColorTransform.apply(scaledSmaller, RgbColor.red, splash, 85, 91);
		redDigitSprites = new FrameStrip(digitRed);
		if (splash!=null) splash.setProgress(92);
	}

}
