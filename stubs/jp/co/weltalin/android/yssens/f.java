// Stand-in for the event flusher of the bundled yssens SDK: counts flushes, sends nothing.
package jp.co.weltalin.android.yssens;

import android.app.Activity;

public final class f {

	public static int flushed;

	public f(Activity activity) {
	}

	/** Flushes the events kept under key. */
	public void a(String key, Object extra) {
		flushed++;
	}
}
