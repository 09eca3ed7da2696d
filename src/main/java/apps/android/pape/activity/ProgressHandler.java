/*
 * Handler with no overrides that holds its share task; Runnables posted to it run on the thread
 * whose Looper it binds at creation.
 */
package apps.android.pape.activity;

import android.os.Handler;

class ProgressHandler extends Handler {

	final ShareSnsAsyncTask task;

	ProgressHandler(ShareSnsAsyncTask task) {
		super();
		this.task = task;
	}
}
