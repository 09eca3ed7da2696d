/*
 * Routes share result codes to the right row: message what 1 means Twitter and 2 means Facebook.
 * The Bundle's "result" value (0 failed, 1 sent, 2 sending) goes to updateTargetViews. Messages
 * without a Bundle, or arriving while task.rootView is null, are dropped.
 */
package apps.android.pape.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ShareResultHandler extends Handler {

	public void handleMessage(Message msg) {
		Bundle b = (Bundle) msg.obj;
		if (b == null || task.rootView == null) {
			return;
		}

		int result = b.getInt("result");
		switch (msg.what) {
		case 1:
			task.updateTargetViews(result, "Twitter");
			break;
	
		case 2:
			task.updateTargetViews(result, "Facebook");
			break;

		default:
			break;
		}
	}

	final ShareSnsAsyncTask task;

	ShareResultHandler(ShareSnsAsyncTask task) {
		super();
		this.task = task;
	}
}
