package apps.android.pape.activity;

import android.app.Activity;

/**
 * Runs on the UI thread after the save: closes the dialog and returns to the editor.
 */
class FilterDismissTask implements Runnable {

	final FilterActivity activity;

	FilterDismissTask(final FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
			this.activity.progressDialog = null;
		}
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
