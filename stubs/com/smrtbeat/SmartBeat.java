// Stand-in for the SmartBeat crash reporter (not served here): counts what it is told, sends nothing.
package com.smrtbeat;

import android.app.Activity;
import android.app.Application;

public final class SmartBeat {

	public static String apiKey;
	public static int resumed;

	private SmartBeat() {
	}

	public static void initAndStartSession(Application application, String key) {
		apiKey = key;
	}

	public static void notifyOnResume(Activity activity) {
		resumed++;
	}

	public static void notifyOnPause(Activity activity) {
		resumed--;
	}
}
