/*
 * Restarts sharing for one service picked in the share dialog: the tapped view's tag, such as "2",
 * becomes the only selectedSns entry under key, and a new ShareSnsAsyncTask runs with it.
 */
package apps.android.pape.activity;

import android.view.View;

import java.util.HashMap;

class ShareSnsSelectClickListener implements View.OnClickListener {

	final ShareSnsAsyncTask task;
	final String key;

	ShareSnsSelectClickListener(ShareSnsAsyncTask task, String key) {
		this.task = task;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		// タグから選択されたSNSの種類を判断する　1:twitter  2:facebook
		String tag = (String)v.getTag();
		task.activity.selectedSns = new HashMap<String, Integer>();
		// Integer.parseInt throws if the tag is not a number.
		task.activity.selectedSns.put(key, Integer.parseInt(tag));
		task.activity.shareTask = new ShareSnsAsyncTask(task.activity, task.activity.selectedSns);
		task.activity.shareTask.execute();
	}
}
