/*
 * Drives the filter screen under Robolectric with native graphics. An index with no photo behind
 * it must close the screen, and picking a filter on a saved grey photo must write the filtered
 * picture back. pickAndSave waits through await for the horizontal list to hold nine entries, lays
 * the list out so its children exist, clicks one, presses OK and waits for the screen to finish.
 * Input and output pass through files in the app's tmpPhoto directory: tmpFilter plus the INDEX_ID
 * for the input, and tmpFilter.png for the result.
 */
package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;
import apps.android.pape.common.HorizontalListView;
import apps.android.pape.drawpicture.FilterEffectsTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

	/** Runs the main looper until the screen's executor has done its work. */
	static void await(Activity activity, java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 500 times, sleeping 10 ms and then running pending main-looper work each
		// time, so the wait is bounded near five seconds of sleep. The final assert turns a
		// timeout into a test failure.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** Opens the screen, picks the filter at position once the thumbnails are in, and presses OK. */
	static FilterActivity pickAndSave(Intent intent, int position) throws Exception {
		final FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
		final HorizontalListView list = (HorizontalListView) activity.findViewById(R.id.listview_filter);
		await(activity, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 9;
			}
		});
		// Without a measure and layout the list has no child views, and getChildAt(position) would
		// return null.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 80);
		list.performItemClick(list.getChildAt(position), position, 0);
		// OK is called directly with a null view, and the second wait lasts until the screen has
		// begun finishing.
		activity.onClickOk(null);
		await(activity, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		return activity;
	}

	@Test
	public void aPhotoThatCannotBeReadClosesTheScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// This test writes no tmpFilter9.png, so with INDEX_ID 9 the screen has nothing to read
		// and is already finishing when setup returns.
		FilterActivity activity = Robolectric.buildActivity(FilterActivity.class,
				new Intent(app, FilterActivity.class).putExtra("INDEX_ID", 9)).setup().get();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okSavesThePickedFilterForTheEditor() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The filter effects run through native code, which must be loaded before the screen
		// applies one.
		FilterEffectsTest.installNativeLibrary();
		String tmp = Environment.getDataDirectory().getPath() + "/data/" + app.getPackageName() + "/tmpPhoto/";
		Bitmap grey = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		grey.eraseColor(Color.rgb(128, 128, 128));
		BitmapUtils.saveBitmap(grey, tmp + "tmpFilter7.png");
		// Deleting the old result means the decode below can only see what this run writes.
		new File(tmp + "tmpFilter.png").delete();

		// Soft Focus: the grey comes out sepia-toned
		FilterActivity activity = pickAndSave(new Intent(app, FilterActivity.class).putExtra("INDEX_ID", 7), 2);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// 15,20 is the centre of the 30 by 40 bitmap. Red near 183 above blue near 153, each
		// within 2, is the sepia tint that mid grey 128 should take.
		int p = BitmapFactory.decodeFile(tmp + "tmpFilter.png").getPixel(15, 20);
		assertEquals(183, Color.red(p), 2);
		assertEquals(153, Color.blue(p), 2);
	}
}
