/*
 * Reports the outcome of a Facebook photo post back to the sharing task. Success stores result 1
 * and failure stores result 0 in one Bundle, which is sent as message what 2 to the task's
 * resultHandler to update the Facebook row.
 */
package apps.android.pape.activity;

import android.os.Bundle;

import com.cf.facebook.PostListener;
import com.facebook.Response;

class FacebookRequestListener implements PostListener {

	public void onPostSucceeded(Response response) {
		result.putInt("result", 1);
		parent.task.resultHandler.sendMessage(parent.task.resultHandler.obtainMessage(2, result));
	}

	public void onPostFailed(Response response) {
		result.putInt("result", 0);
		parent.task.resultHandler.sendMessage(parent.task.resultHandler.obtainMessage(2, result));
	}

	final PostBitmapRunnable parent;

	Bundle result;

	FacebookRequestListener(PostBitmapRunnable parent) {
		super();
		this.parent = parent;
		result = new Bundle();
	}
}
