/*
 * Click handler for the CPI dialog's install button. When appId is set, it logs an install event
 * to Flurry. It then opens the store page for packageName, adding the referrer only when it is
 * non-null and non-empty. Result 3 is set only if the store activity starts, and the host activity
 * finishes either way.
 */
package com.cf.common.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

class CpiInstallClickListener implements View.OnClickListener {
	final CpiAdDialogCallback owner;
	private final String packageName;
	private final String referrer;
	
	CpiInstallClickListener(CpiAdDialogCallback callback, String packageName, String referrer) {
		owner = callback;
		this.packageName = packageName;
		this.referrer = referrer;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.listener.cpiAdActivity.appId != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("FLURRY_EVENT_PARAM_PKGNAME", packageName);
			FlurryAgent.logEvent("EVENT_CPI_INST_BUTTON", params);
		}
		
		Intent openStore = new Intent(Intent.ACTION_VIEW);
		if (referrer != null && (!(referrer.equals("")))) {
			openStore.setData(Uri.parse("market://details?id=" + packageName + "&referrer=" + referrer));
		}
		else {
			openStore.setData(Uri.parse("market://details?id=" + packageName));
		}
		try {
			// If no app handles the market URI, the catch skips setResult, so the activity
			// finishes with whatever result was set before.
			openStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.listener.cpiAdActivity.activity.startActivity(openStore);
			owner.listener.cpiAdActivity.activity.setResult(3);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		owner.listener.cpiAdActivity.activity.finish();
	}
}
