/*
 * Tests the crop screen. A 200 px blue photo is saved as tmpCrop.png in the app's tmpPhoto
 * directory, a diamond is circled with the lasso, and OK must save the cut as tmpFilter6.png, 6
 * being the INDEX_ID, and return RESULT_OK naming btn_edge1. cutDiamond sends one touch stroke and
 * then draws the view once onto a bitmap of its own size. The mode label's text colour goes from
 * grey to white once a lasso exists.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PapeCropActivityTest {

	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** The screen opens in lasso mode; a diamond is circled inside the photo. */
	static void cutDiamond(View cropView) {
		// The stroke goes 160,40 to 240,120 to 160,200 to 80,120 and back to the start, a closed
		// diamond 160 px wide and high.
		touch(cropView, MotionEvent.ACTION_DOWN, 160, 40);
		touch(cropView, MotionEvent.ACTION_MOVE, 240, 120);
		touch(cropView, MotionEvent.ACTION_MOVE, 160, 200);
		touch(cropView, MotionEvent.ACTION_MOVE, 80, 120);
		touch(cropView, MotionEvent.ACTION_MOVE, 160, 40);
		touch(cropView, MotionEvent.ACTION_UP, 160, 40);
		// Drawing once after the stroke runs the view's draw code, as a frame on screen would.
		cropView.draw(new android.graphics.Canvas(Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(),
				Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void lassoCutIsSavedForTheEditorWithATransparentOutside() {
		Application app = RuntimeEnvironment.getApplication();
		String tmp = Environment.getDataDirectory().getPath() + "/data/" + app.getPackageName() + "/tmpPhoto/";
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		BitmapUtils.saveBitmap(photo, tmp + "tmpCrop.png");
		// Removing the old result means the decode below sees only this run's cut.
		new File(tmp + "tmpFilter6.png").delete();

		PapeCropActivity activity = Robolectric.buildActivity(PapeCropActivity.class,
				new Intent(app, PapeCropActivity.class).putExtra("INDEX_ID", 6)).setup().get();
		// The screen's work on gaining window focus must run before any touches reach cropView.
		activity.onWindowFocusChanged(true);
		View cropView = activity.findViewById(R.id.cropView1);
		View ok = activity.findViewById(R.id.modeFrame);
		TextView label = (TextView) activity.findViewById(R.id.modelabel);
		assertEquals(Color.GRAY, label.getCurrentTextColor());

		cutDiamond(cropView);
		assertEquals(Color.WHITE, label.getCurrentTextColor());
		ok.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("btn_edge1", shadowOf(activity).getResultIntent().getStringExtra("SELECTED_MENU_NAME"));
		Bitmap cut = BitmapFactory.decodeFile(tmp + "tmpFilter6.png");
		int w = cut.getWidth(), h = cut.getHeight();

		// The cut is trimmed to about the diamond's 160 px bounds, so both sides stay under 180.
		// Its centre is blue, and the corners at 3,3 and w-4,h-4 lie outside the diamond, so they
		// must be fully transparent.
		assertTrue(w < 180 && h < 180);
		assertEquals(Color.BLUE, cut.getPixel(w / 2, h / 2));
		assertEquals(0, Color.alpha(cut.getPixel(3, 3)));
		assertEquals(0, Color.alpha(cut.getPixel(w - 4, h - 4)));
	}

	@Test
	public void theEdgeButtonClosesTheOpenEdgeMenu() {
		// Without INDEX_ID the screen still opens with the edge menu shown, and pressing btn_edge1
		// hides it.
		PapeCropActivity activity = Robolectric.buildActivity(PapeCropActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PapeCropActivity.class)).setup().get();
		View edges = activity.findViewById(R.id.cropButtons);
		assertEquals(View.VISIBLE, edges.getVisibility());
		activity.findViewById(R.id.btn_edge1).performClick();
		assertEquals(View.GONE, edges.getVisibility());
	}
}
