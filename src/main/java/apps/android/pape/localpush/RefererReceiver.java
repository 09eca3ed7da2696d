package apps.android.pape.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apps.android.pape.dao.newmark.ReferrerPrefs;

/**
 * Broadcast receiver that stores the install referrer.
 * 
 */
public class RefererReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {
        ReferrerPrefs refPrefs = new ReferrerPrefs(context);
		String referrer = intent.getStringExtra("referrer");

		// A null or empty extra is ignored, so any referrer stored earlier is kept.
		if (referrer != null && !(referrer.length() <= 0)) {
			// getting here means there is a referrer, let's store it
			refPrefs.setFullData(referrer);
		}
	}

}
