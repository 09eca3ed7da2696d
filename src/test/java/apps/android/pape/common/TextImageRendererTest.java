/*
 * Checks TextImageRenderer against every JSON format shipped under the daystamp and timestamp
 * asset folders, and against missing or incomplete formats. Each file's code is its name without
 * the format_ prefix and the .json suffix. The rendered bitmap must match the format's display
 * width and height times the renderer's scale of 2.
 */
package apps.android.pape.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextImageRendererTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Every bundled date and time stamp format loads, and renders at its display size. */
	@Test
	public void bundledFormatsLoadAndRender() throws Exception {
		int count = 0;
		for (String dir : new String[] { "daystamp", "timestamp" }) {
			for (String file : context.getAssets().list(dir)) {
				// For example format_01.json gives the code 01; every asset in these folders is
				// taken to follow that naming.
				String code = file.substring("format_".length(), file.length() - ".json".length());
				// A fixed time keeps the output independent of the clock, and the 2.0f scale is
				// why the expected sizes below are doubled.
				TextImageRenderer renderer = new TextImageRenderer(context, 1400000000000L, 2.0f);
				assertTrue(file, "daystamp".equals(dir) ? renderer.loadDaystampFormat(code) : renderer.loadTimestampFormat(code));
				// The \A delimiter makes Scanner return the whole asset as one string, which is
				// then parsed to read its display block.
				JSONObject display = new JSONObject(new java.util.Scanner(context.getAssets().open(dir + "/" + file), "UTF-8")
						.useDelimiter("\\A").next()).getJSONObject("display");
				Bitmap bitmap = renderer.render();
				assertEquals(file, 2 * display.getInt("width"), bitmap.getWidth());
				assertEquals(file, 2 * display.getInt("height"), bitmap.getHeight());
				count++;
			}
		}
		// Keeps the test from passing with no checks at all when both asset folders are empty.
		assertTrue(count >= 2);
	}

	@Test
	public void missingOrBrokenFormatIsRefused() {
		TextImageRenderer renderer = new TextImageRenderer(context, 0L, 1.0f);
		assertFalse(renderer.loadDaystampFormat("no_such_code"));
		assertFalse(renderer.loadTimestampFormat("no_such_code"));
		// A format that has only a display block, with nothing to draw, is refused.
		assertFalse(renderer.parseFormat("{\"display\":{\"width\":10,\"height\":10}}"));
	}
}
