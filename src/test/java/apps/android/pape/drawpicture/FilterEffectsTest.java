/*
 * Runs FilterEffects with native graphics and the native library loaded, applying one numbered
 * effect to small ARGB_8888 bitmaps and checking the resulting pixels. The tests cover sepia
 * toning of a grey card, corner darkening, edge-keeping smoothing, histogram stretching with two
 * clip levels, and a definition filter with no definitions. setUp loads the library before each
 * test, so every test fails early if it is not there.
 */
package apps.android.pape.drawpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEffectsTest {

	private FilterEffects effects;

	/** Puts the built library where the loader looks, as an install would. */
	public static void installNativeLibrary() {
		Application app = RuntimeEnvironment.getApplication();
		app.getApplicationInfo().nativeLibraryDir = System.getProperty("native.lib.dir");
		assertTrue(NativeLibLoader.loadLibrary(app));
	}

	@Before
	public void setUp() {
		installNativeLibrary();
		effects = new FilterEffects(RuntimeEnvironment.getApplication());
	}

	private static Bitmap card(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/**
	 * The output bitmap has the source's size and format, and applyEffect writes into it rather
	 * than returning a new one.
	 */
	private Bitmap apply(int id, Bitmap src) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		effects.applyEffect(id, src, out);
		return out;
	}

	/**
	 * Integer luma where the weights 77+151+28 sum to 256, so >>8 divides by 256; grey 128 gives
	 * (128*256)>>8 = 128.
	 */
	private static int lum(int p) {
		return (Color.red(p) * 77 + Color.green(p) * 151 + Color.blue(p) * 28) >> 8;
	}

	@Test
	public void greyCardComesOutSepiaToned() {
		int p = apply(32, card(8, 8, Color.rgb(128, 128, 128))).getPixel(4, 4);
		// white_depth 70 lifts the grey to 163, sepia_depth 10 tones it 20/10/-10
		assertEquals(183, Color.red(p), 1);
		assertEquals(173, Color.green(p), 1);
		assertEquals(153, Color.blue(p), 1);
		// The toning must leave the pixel fully opaque.
		assertEquals(255, Color.alpha(p));
	}

	@Test
	public void lomoAndVintageDarkenTheCornersByTheirDepth() {
		// An odd 41 by 41 size makes (20, 20) the exact centre, as far as possible from the
		// corners.
		Bitmap grey = card(41, 41, Color.rgb(128, 128, 128));
		Bitmap light = apply(30, grey), dark = apply(31, grey), vintage = apply(33, grey);
		assertEquals(128, lum(light.getPixel(20, 20)), 2);
		// The corner must fall well below the untouched centre value of 128.
		assertTrue(lum(light.getPixel(0, 0)) < 70);
		assertTrue(lum(dark.getPixel(0, 0)) < lum(light.getPixel(0, 0)));
		int centre = vintage.getPixel(20, 20);
		assertTrue(Color.red(centre) > Color.blue(centre));
		assertTrue(lum(vintage.getPixel(0, 0)) < lum(centre) - 20);
	}

	@Test
	public void fluffSmoothsNoiseButKeepsEdges() {
		// The left half is 60 grey and the right half, from x 10, is 200; the single 70 pixel at
		// (4, 4) plays the part of noise.
		Bitmap src = card(20, 10, Color.rgb(60, 60, 60));
		for (int x = 10; x < 20; x++) {
			for (int y = 0; y < 10; y++) {
				src.setPixel(x, y, Color.rgb(200, 200, 200));
			}
		}
		src.setPixel(4, 4, Color.rgb(70, 70, 70));
		Bitmap out = apply(35, src);
		// The noise pixel is pulled toward its 60 neighbours.
		assertTrue(Color.red(out.getPixel(4, 4)) < 63);
		// The pixels on either side of the x 10 boundary keep their own values, so the edge is not
		// blurred.
		assertEquals(60, Color.red(out.getPixel(9, 5)), 1);
		assertEquals(200, Color.red(out.getPixel(10, 5)));
	}

	@Test
	public void autoAdjustStretchesTheLevelsTheHistogramAllows() {
		Bitmap src = card(10, 10, Color.rgb(100, 100, 100));
		for (int i = 0; i < 100; i++) {
			// v = 100 + i/2 runs from 100 to 149: row 0 holds 100 to 104, row 9 holds 145 to 149,
			// and (5, 0) is 102.
			int v = 100 + i / 2;
			src.setPixel(i % 10, i / 10, Color.rgb(v, v, v));
		}
		Bitmap auto = apply(36, src), high = apply(39, src);
		// After stretching, the darkest pixel lands near 0 and the brightest near 255.
		assertTrue(Color.red(auto.getPixel(0, 0)) < 10);
		assertTrue(Color.red(auto.getPixel(9, 9)) > 245);
		// the 10% clip of high adjust saturates more of each end than the 1.2% clip
		assertEquals(0, Color.red(high.getPixel(5, 0)));
		// With the smaller clip, the value 102 at (5, 0) stays above 0.
		assertTrue(Color.red(auto.getPixel(5, 0)) > 0);
	}

	@Test
	public void definitionFilterWithoutDefinitionsDrawsNothing() {
		// The filter name is set before applying effect 200, and with no definitions behind it the
		// output stays all-zero, fully transparent.
		effects.setFilterName("retro/none");
		Bitmap out = apply(200, card(4, 4, Color.RED));
		assertEquals(0, out.getPixel(1, 1));
	}
}
