package jp.co.weltalin.android.apptracking.util;

import android.util.Log;

/**
 * Tracking SDK log: writes a message and its cause at an android.util.Log priority.
 */
public final class AppTrackingLogger {
	private static final String TAG = "AppTracking";

	private AppTrackingLogger() {
	}

	public static void log(int priority, String msg, Throwable tr) {
		Log.println(priority, TAG, tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr));
	}
}
