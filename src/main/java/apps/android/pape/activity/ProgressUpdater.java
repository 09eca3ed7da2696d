/*
 * Writes the share count as "done/total" into shareProgressText, taking the total from
 * task.targets; after 2 of 3 services it shows "2/3".
 */
package apps.android.pape.activity;

import android.widget.TextView;

import apps.android.pape.R;

class ProgressUpdater implements Runnable {

	public void run() {
		String progressText = progress + "/" + task.targets.size();
		((TextView)task.rootView.findViewById(R.id.shareProgressText)).setText(progressText);
	}

	private final ShareSnsAsyncTask task;
	
	private final int progress;

	ProgressUpdater(ShareSnsAsyncTask task, int progress) {
		super();
		this.task = task;
		this.progress = progress;
	}
}
