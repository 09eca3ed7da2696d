/*
 * Checks that the loaded filter list holds nine entries, each with a drawable thumbnail that
 * exists and an effect id that visibly changes a photo. A 9x9 image of alternating shades goes
 * through FilterEffects once for every listed item. The first output pixel must be neither fully
 * zero nor the same as the input pixel.
 */
package apps.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apps.android.pape.drawpicture.FilterEffects;
import apps.android.pape.drawpicture.FilterEffectsTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterLoaderTest {

	@Test
	public void everyListedFilterHasItsThumbnailAndChangesThePhoto() {
		Application app = RuntimeEnvironment.getApplication();
		FilterEffectsTest.installNativeLibrary();
		FilterEffects effects = new FilterEffects(app);
		Bitmap src = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 81; i++) {
			// i % 2 * 8 is 0 for even indices and 8 for odd ones, so pixels alternate between
			// rgb(90,120,150) and rgb(98,128,158); pixel (0,0) is index 0 and keeps the unshifted
			// shade.
			int noise = i % 2 * 8;
			src.setPixel(i % 9, i / 9, Color.rgb(90 + noise, 120 + noise, 150 + noise));
		}

		FilterCollection collection = FilterLoader.loadFilters(app);
		assertEquals(9, collection.filters.size());
		for (FilterItem item : collection.filters) {
			// getIdentifier returns 0 when no drawable has that name; item.thumb doubles as the
			// failure message.
			assertNotEquals(item.thumb, 0, app.getResources().getIdentifier(item.thumb, "drawable", app.getPackageName()));
			Bitmap out = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
			// resId holds the effect id as decimal text, so it is parsed before applyEffect.
			effects.applyEffect(Integer.parseInt(item.resId), src, out);
			assertNotEquals(item.tag, 0, out.getPixel(0, 0));
			assertNotEquals(item.tag, src.getPixel(0, 0), out.getPixel(0, 0));
		}
	}
}
