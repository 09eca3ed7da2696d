/*
 * Runs when the camera hands over its JPEG: shows the activity's progress dialog, decodes the
 * image, rotates it by displayRotation, crops from the top-left, writes the PNG synchronously,
 * then finishes with RESULT_OK so the caller reads the file.
 */
package apps.android.pape.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;

import apps.android.drawpicture.library.BitmapUtils;

/**
 * Turns the JPEG upright, keeps the part the preview frame showed (the top square, or the
 * expected aspect ratio) and saves it as tmpPhoto/orgBitmap.png for the caller.
 */
class PictureTakenCallback implements Camera.PictureCallback {

	final CameraActivity activity;

	PictureTakenCallback(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		this.activity.progressDialog.show();

		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		Matrix matrix = new Matrix();
		matrix.setRotate(this.activity.displayRotation);
		picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);

		int width = picture.getWidth();
		// The height is width times aspectRatio when an expected size is set, else the width
		// itself. For example, width 1080 and ratio 1.5 give 1620, and on a 1440-tall photo the
		// min below keeps 1440.
		int height = this.activity.hasExpectedSize ? (int) (width * this.activity.aspectRatio) : width;
		Bitmap visible = Bitmap.createBitmap(picture, 0, 0, width, Math.min(height, picture.getHeight()));

		BitmapUtils.saveBitmapSync(visible, Environment.getDataDirectory().getPath() + "/data/"
				+ this.activity.getPackageName() + "/tmpPhoto/orgBitmap.png", true);
		visible.recycle();

		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
