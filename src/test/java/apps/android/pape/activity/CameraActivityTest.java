/*
 * Robolectric tests of the camera screen. `start` builds the activity and then drives the preview
 * surface's callbacks by hand with a 320 by 470 size. `shoot` wraps the activity's picture
 * callback so that a chosen bitmap's JPEG bytes reach it instead of the shadow camera's data, and
 * then presses capture. The tests check the saved square photo and the OK result, the gallery
 * choice dialog and its pick intent, and the preview height when an expected shape is passed in.
 */
package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import apps.android.pape.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

	private CameraActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		return start(new Intent(app, CameraActivity.class));
	}

	/** The screen with its preview surface made, as the window would make it. */
	static CameraActivity start(Intent intent) {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		// Each registered callback gets surfaceCreated before surfaceChanged, the order in which a
		// real surface reports.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
		}
		return activity;
	}

	/** Presses capture; the shadow camera delivers an empty JPEG, so frame stands in for its sensor. */
	static void shoot(CameraActivity activity, Bitmap frame) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		final byte[] data = jpeg.toByteArray();
		// The activity's own callback is kept and called by the wrapper, so its handling runs
		// unchanged on the swapped data. The field is replaced before the click so that the
		// capture goes through the wrapper.
		final Camera.PictureCallback taken = activity.pictureCallback;
		activity.pictureCallback = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] empty, Camera camera) {
				taken.onPictureTaken(data, camera);
			}
		};
		activity.findViewById(R.id.buttonCapture).performClick();
		// Autofocus is completed with success only after the click, once the click has had its
		// chance to register the callback.
		shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
	}

	@Test
	public void shotIsTurnedUprightCutToTheSquareAndHandedBack() {
		CameraActivity activity = start();
		String org = Environment.getDataDirectory().getPath() + "/data/" + activity.getPackageName()
				+ "/tmpPhoto/orgBitmap.png";
		// Deleting the file first keeps a file from an earlier run from satisfying the decode
		// below.
		new File(org).delete();
		// the sensor's landscape frame: left half red, right half blue
		Bitmap frame = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLUE);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 60; y++) {
				frame.setPixel(x, y, Color.RED);
			}
		}
		shoot(activity, frame);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		Bitmap saved = BitmapFactory.decodeFile(org);
		// The 80 by 60 landscape frame turned upright is 60 wide and 80 high, and cutting it to
		// the square gives 60 by 60.
		assertEquals(60, saved.getWidth());
		assertEquals(60, saved.getHeight());
		// Turned upright, the red left half lies on top and the blue half at the bottom, so rows
		// 10 and 55 sample either side of the middle. The loose thresholds allow for JPEG blur.
		assertTrue(Color.red(saved.getPixel(30, 10)) > 200 && Color.blue(saved.getPixel(30, 10)) < 60);
		assertTrue(Color.blue(saved.getPixel(30, 55)) > 200 && Color.red(saved.getPixel(30, 55)) < 60);
	}

	@Test
	public void galleryChoicePicksAPhotoToTrim() {
		CameraActivity activity = start();
		activity.findViewById(R.id.buttonGallery).performClick();
		assertTrue(activity.galleryOpen);
		// Item 1 is the second entry of the choice dialog, the one that starts the gallery pick
		// checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(97, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// Running the main looper's pending work is what lets galleryOpen go back to false.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.galleryOpen);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void previewWithAnExpectedShapeFillsTheHeightBelowTheBars() {
		Application app = RuntimeEnvironment.getApplication();
		CameraActivity activity = start(new Intent(app, CameraActivity.class)
				.putExtra("intent_param_expected_width", 300).putExtra("intent_param_expected_height", 400));
		// The expected 300 by 400 shape is passed as extras. Under xhdpi, 50 dp is 100 px, so a
		// content top of 50 would leave a height of 790.
		int top = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// 940 px display at density 2: the content's top and the 50 dp bar are taken off
		assertEquals(940 - top - 100, activity.surfaceView.getLayoutParams().height);
	}
}
