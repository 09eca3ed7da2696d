// Stand-in for the GCM client helper library (a push service, not served here): keeps the registration
// id on the device and hands registration to the app's GCMIntentService through GCMBroadcastReceiver.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.UUID;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/** checkDevice: every device here takes push messages. */
	public static void a(Context context) {
	}

	/** checkManifest: the app must declare GCMBroadcastReceiver. */
	public static void b(Context context) {
		try {
			ActivityInfo[] receivers = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
			for (int i = 0; receivers != null && i < receivers.length; i++) {
				if (GCMBroadcastReceiver.class.getName().equals(receivers[i].name)) {
					return;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		throw new IllegalStateException("No receiver for package " + context.getPackageName());
	}

	/** getRegistrationId: "" until registered. */
	public static String e(Context context) {
		return prefs(context).getString("regId", "");
	}

	/** register: no push server here, so the id is made on the device and delivered as the server would. */
	public static void a(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setClass(context, GCMBroadcastReceiver.class);
		intent.putExtra("registration_id", TextUtils.join(",", senderIds) + ":" + UUID.randomUUID());
		context.sendBroadcast(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
