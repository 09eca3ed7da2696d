package com.cf.common.android;

import android.app.Activity;

/**
 * Told by CpiSetting how the config load ended: shows the dialog on the main thread, or ends the
 * activity with RESULT_OK as when its arguments are missing.
 */
class CpiXmlLoadListener {
	final CpiAdActivity cpiAdActivity;

	CpiXmlLoadListener(CpiAdActivity activity) {
		this.cpiAdActivity = activity;
	}

	void onLoaded(CpiSetting setting) {
		post(new CpiAdDialogCallback(this, setting));
	}

	void onFailed() {
		post(new Runnable() {
			@Override
			public void run() {
				cpiAdActivity.setResult(Activity.RESULT_OK);
				cpiAdActivity.finish();
			}
		});
	}

	private void post(Runnable r) {
		// handler is cleared in onDestroy: nothing is left to show on.
		if (cpiAdActivity.handler != null) {
			cpiAdActivity.handler.post(r);
		}
	}
}
