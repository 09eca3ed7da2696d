/*
 * Fixed set of banner sizes, each holding a width and height; GNAdView's onMeasure uses the pair
 * only as an aspect ratio.
 */
package jp.co.privonia.gnadsdk;

/**************************************************************************
 * バナーサイズ列挙子 / GNAdSize
 *************************************************************************/
public enum GNAdSize {

	W320H50(320, 50),
	W320H48(320, 48),
	W300H250(300, 250),
	W728H90(728, 90),
	W460H60(468, 60),
	W120H600(120, 600),
	W160H600(160, 600),
	W320H100(320, 100),
	W57H57(57, 57),
	W76H76(76,76);

	/**
	 * Readable directly as public fields or through the package-private getters below.
	 */
	public final int w;
	public final int h;

	GNAdSize(int width, int height) {
		this.w = width;
		this.h = height;
	}

	final int getWidth() {
		return w;
	}

	final int getHeight() {
		return h;
	}
}
