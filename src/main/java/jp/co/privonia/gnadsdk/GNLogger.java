package jp.co.privonia.gnadsdk;

import android.util.Log;

/**
 * SDK log: writes a message under its own tag when its priority reaches the set one.
 */
class GNLogger {
	private final String tag;
	private int priority = Log.INFO;

	GNLogger(String tag) {
		this.tag = tag;
	}

	void setPriority(int priority) {
		this.priority = priority;
	}

	int getPriority() {
		return priority;
	}

	void debug(String subTag, String msg) {
		if (priority <= Log.DEBUG) {
			Log.d(tag, subTag + ": " + msg);
		}
	}
}
