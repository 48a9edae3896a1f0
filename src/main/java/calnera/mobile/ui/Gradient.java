package calnera.mobile.ui;

public final class Gradient {

	private int[] colors;

	/**
	 * The increments value must be at least 1. With 1 increment the only entry is toColor.
	 */
	public Gradient(int fromColor, int toColor, int increments) {
		colors = new int[increments];
		fill(fromColor, toColor);
	}

	private void fill(int fromColor, int toColor) {
		// Total number of colors to use.  The more, the smoother the gradient
		// but more memory you'll use (just use as much as you need)
		final int max = colors.length;
		final int last = max - 1;
		final float deltaR = (RgbColor.redOf(toColor) - RgbColor.redOf(fromColor)) / (float) last;
		final float deltaG = (RgbColor.greenOf(toColor) - RgbColor.greenOf(fromColor)) / (float) last;
		final float deltaB = (RgbColor.blueOf(toColor) - RgbColor.blueOf(fromColor)) / (float) last;
		float r = RgbColor.redOf(fromColor);
		float g = RgbColor.greenOf(fromColor);
		float b = RgbColor.blueOf(fromColor);

		// The last entry is set to toColor exactly, so rounding in the floats cannot miss the end
		// colour. Going from red 0 to red 255 in 3 steps gives 0, 127 and 255.
		for (int i = 0; i < last; i++) {
			colors[i] = RgbColor.rgb((int) r, (int) g, (int) b);
			r += deltaR;
			g += deltaG;
			b += deltaB;
		}
		colors[last] = toColor;
	}

	/**
	 * The fraction must not be negative. With 10 colours, 0.35 gives index 3, and 1.0 is clamped
	 * to index 9.
	 */
	public final int colorAt(float fraction) {
		int max = colors.length;
		int index = (int) (max * fraction);
		if (index > max - 1) {
			index = max - 1;
		}
		return colors[index];
	}
}
