package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import apps.android.pape.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KumiEditActivityTest {

	@Test
	public void laysThePicturesIntoThePatternsWindowsAndSavesTheCollage() throws Exception {
		final KumiEditActivity activity = start();
		// where the screen saves it
		final File saved = new File("/sdcard/test.png");
		boolean made = saved.getParentFile().mkdirs();
		saved.delete();
		activity.onClickOk(null);
		KumiPictures.waitFor(() -> saved.length() > 0 && !activity.progressDialog.isShowing());

		// kumi_pattern1 at density 1: windows from 10,10 (145 wide), 155,10, then three below from y 155
		Bitmap collage = BitmapFactory.decodeFile(saved.getPath());
		assertColor(Color.RED, collage.getPixel(82, 82));
		assertColor(Color.BLUE, collage.getPixel(227, 82));
		// the first picture reaches into the empty window below it, which it must not show
		assertColor(Color.BLACK, collage.getPixel(58, 180));
		saved.delete();
		if (made) {
			saved.getParentFile().delete();
		}
	}

	@Test
	public void draggingInMoveModeSwapsTwoPictures() throws Exception {
		KumiEditActivity activity = start();
		Bitmap first = activity.drawViews.get(0).getImage();
		Bitmap second = activity.drawViews.get(1).getImage();

		drag(activity, 82, 82, 227, 82);
		assertSame(first, activity.drawViews.get(0).getImage());

		// the Move button, after the three pattern buttons
		((LinearLayout) activity.findViewById(R.id.kumiPatternContainer)).getChildAt(3).performClick();
		drag(activity, 82, 82, 227, 82);
		assertSame(second, activity.drawViews.get(0).getImage());
		assertSame(first, activity.drawViews.get(1).getImage());
	}

	private static KumiEditActivity start() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(KumiPictures.jpegFile(dir, "red.jpg", Color.RED));
		paths.add(KumiPictures.jpegFile(dir, "blue.jpg", Color.BLUE));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KumiEditActivity.class);
		intent.putStringArrayListExtra("image_list", paths);
		return Robolectric.buildActivity(KumiEditActivity.class, intent).setup().get();
	}

	private static void drag(KumiEditActivity activity, float x1, float y1, float x2, float y2) {
		activity.container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
		activity.container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	private static void assertColor(int expected, int actual) {
		// JPEG and scaling leave a little noise
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}
}
