/*
 * Posts the bitmap and its text through the activity's facebookHelper. It passes a
 * FacebookRequestListener that reports the outcome to the owning ShareSnsAsyncTask; shareFacebook
 * runs it through runOnUiThread.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;

class PostBitmapRunnable implements Runnable {
	public void run() {
		task.activity.facebookHelper.postPhoto(task.activity, text, bitmap, new FacebookRequestListener(this));
	}

	final Bitmap bitmap;

	final ShareSnsAsyncTask task;

	final String text;

	PostBitmapRunnable(ShareSnsAsyncTask task, String text, Bitmap bitmap) {
		super();
		this.task = task;
		this.text = text;
		this.bitmap = bitmap;
	}
}
