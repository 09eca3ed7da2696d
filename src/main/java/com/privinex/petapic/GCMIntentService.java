/*
 * Handles GCM base service callbacks: each incoming intent goes to a new PushNotifier, and b
 * passes a received id to RegistrationReporter.
 */
package com.privinex.petapic;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService
{
	public GCMIntentService() {
		super("SENDER_ID");
	}

	@Override
	public void a(Context context, String message) {
		// do nothing...
	}

	@Override
	protected void a(Context ctx, Intent intent) {
		new PushNotifier().handleMessage(ctx, intent);

	}

	@Override
	protected void b(Context context, String id) {
		// A null id is dropped, so no registration request is sent.
		if(id != null) {
			new RegistrationReporter().report(getApplicationContext(), id);
		}
	}

	@Override
	protected void c(Context context, String message) {
		// do nothing...
	}
}
