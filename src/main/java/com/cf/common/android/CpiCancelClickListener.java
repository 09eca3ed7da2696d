/*
 * Click handler for the CPI dialog's cancel button. When the activity has an appId, it logs a
 * cancel event with the package name to Flurry. It then finishes the host activity with result
 * code 2.
 */
package com.cf.common.android;

import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

class CpiCancelClickListener implements View.OnClickListener {
	final CpiAdDialogCallback owner;
	private final String packageName;
	
	CpiCancelClickListener(CpiAdDialogCallback callback, String packageName) {
		owner = callback;
		this.packageName = packageName;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.listener.cpiAdActivity.appId != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("FLURRY_EVENT_PARAM_PKGNAME", packageName);
			FlurryAgent.logEvent("EVENT_CPI_CANCEL_BUTTON", params);
		}
		
		owner.listener.cpiAdActivity.activity.setResult(2);
		owner.listener.cpiAdActivity.activity.finish();
	}
}
