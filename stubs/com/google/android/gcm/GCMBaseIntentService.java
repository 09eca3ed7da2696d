// Stand-in for the GCM client helper library's service base (a push service, not served here): stores
// the registration id and passes registrations, errors and messages to the app's handlers.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + TextUtils.join(",", senderIds));
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			a(context, intent);
			return;
		}
		String regId = intent.getStringExtra("registration_id");
		if (regId != null) {
			GCMRegistrar.setRegistrationId(context, regId);
			b(context, regId);
		} else {
			a(context, intent.getStringExtra("error"));
		}
	}

	/** onError */
	protected abstract void a(Context context, String errorId);

	/** onMessage */
	protected abstract void a(Context context, Intent intent);

	/** onRegistered */
	protected abstract void b(Context context, String registrationId);

	/** onUnregistered */
	protected abstract void c(Context context, String registrationId);
}
