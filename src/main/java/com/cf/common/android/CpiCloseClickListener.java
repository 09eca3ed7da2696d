/*
 * Click handler for the CPI dialog's close button. When appId is set, it logs a close event with
 * the package name to Flurry. It then finishes the host activity with result code 1, the same code
 * the back key sets.
 */
package com.cf.common.android;

import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

class CpiCloseClickListener implements View.OnClickListener {
	final CpiAdDialogCallback owner;
	private final String packageName;
	
	CpiCloseClickListener(CpiAdDialogCallback callback, String packageName) {
		owner = callback;
		this.packageName = packageName;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.listener.cpiAdActivity.appId != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("FLURRY_EVENT_PARAM_PKGNAME", packageName);
			FlurryAgent.logEvent("EVENT_CPI_CLOSE_BUTTON", params);
		}
		
		owner.listener.cpiAdActivity.activity.setResult(1);
		owner.listener.cpiAdActivity.activity.finish();
	}
}
