/*
 * Checks the camera collage screen under Robolectric's native graphics. The taken picture must
 * appear where the pattern has black window pixels, while its transparent area stays transparent
 * and its white frame stays white. Each test fires surfaceCreated on every registered callback by
 * hand so the screen has a camera to focus, then presses the shutter. The picture is delivered by
 * calling pictureCallback directly, and a failed focus is reported through the shadow camera.
 */
package apps.android.pape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apps.android.pape.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KumiCameraActivityTest {

	@Test
	public void theTakenPictureShowsThroughThePatternsDarkPixels() {
		KumiCameraActivity activity = Robolectric.buildActivity(KumiCameraActivity.class).setup().get();
		Bitmap pattern = activity.paintedBitmap;
		// style_niji_ita, 64 px: black window from 8,8 to 56,30, red area from 8,34 to 56,56, white frame
		float scale = pattern.getWidth() / 64f;
		int x = (int) (32 * scale);
		int window = (int) (19 * scale);
		int red = (int) (45 * scale);
		assertEquals(0, Color.alpha(pattern.getPixel(x, red)));
		assertEquals(Color.BLACK, pattern.getPixel(x, window));

		SurfaceHolder holder = activity.surfaceView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		activity.findViewById(R.id.shutter_button).performClick();
		assertTrue(shadowOf(activity.camera).hasRequestedAutoFocus());
		// the camera focuses and hands over its picture
		activity.pictureCallback.onPictureTaken(KumiPictures.jpeg(Color.GREEN, 300, 400), activity.camera);

		int shown = activity.paintedBitmap.getPixel(x, window);
		// The picture is solid green JPEG, and the thresholds leave room for compression noise.
		assertTrue(Color.green(shown) > 240 && Color.red(shown) < 16);
		assertEquals(0, Color.alpha(activity.paintedBitmap.getPixel(x, red)));
		// 2,2 lies in the white frame, outside both the window and the red area.
		assertEquals(Color.WHITE, activity.paintedBitmap.getPixel(2, 2));
	}

	@Test
	public void aFailedFocusLeavesTheShutterWorking() {
		KumiCameraActivity activity = Robolectric.buildActivity(KumiCameraActivity.class).setup().get();
		SurfaceHolder holder = activity.surfaceView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		activity.findViewById(R.id.shutter_button).performClick();
		// Focus failure is reported before the second press, and the assert after that press
		// checks that autofocus was requested.
		shadowOf(activity.camera).invokeAutoFocusCallback(false, activity.camera);
		activity.findViewById(R.id.shutter_button).performClick();
		assertTrue(shadowOf(activity.camera).hasRequestedAutoFocus());
	}
}
