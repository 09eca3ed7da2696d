/*
 * Close handler for the share dialog: it removes managed dialog 1 and clears shareDialog, so the
 * decide button skips removing it next time.
 */
package apps.android.pape.activity;

import android.view.View;

// 閉じるボタンが押された
class ShareCancelClickListener implements View.OnClickListener {

	final ShareSnsAsyncTask task;

	ShareCancelClickListener(ShareSnsAsyncTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.removeDialog(1);
		if (task.activity.shareDialog != null) {
			task.activity.shareDialog = null;
		}
	}
}
