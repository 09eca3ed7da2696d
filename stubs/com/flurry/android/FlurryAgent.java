// Stand-in for Flurry's analytics agent (not served here): keeps sessions and events in memory, sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	/** Events logged so far, each as its name followed by its parameters. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public static int openSessions;
	public static String userId;

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		openSessions++;
	}

	public static void onEndSession(Context context) {
		openSessions--;
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, null);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		events.add(parameters == null ? eventId : eventId + " " + new HashMap<String, String>(parameters));
	}

	public static void onPageView() {
	}

	public static void setReportLocation(boolean reportLocation) {
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
