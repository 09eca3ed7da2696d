package apps.android.pape.localpush;

import android.content.Context;

/**
 * Event tracking hooks; reporting is currently disabled.
 */
class PushEventTracker {

	private static PushEventTracker instance = null;

	/**
	 * Both hooks have empty bodies, so calls to them have no effect.
	 */
	static void reportEvent(Context context, String event) {
	}

	static void logEvent(String event) {
	}
}
