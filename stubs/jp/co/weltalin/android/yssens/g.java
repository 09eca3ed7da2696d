// Stand-in for the analytics front of the bundled yssens SDK (its engine is not in the tree): keeps its settings, sends nothing.
package jp.co.weltalin.android.yssens;

import android.content.Context;

import java.util.Properties;

public final class g {

	private static final g instance = new g();

	public final Properties values = new Properties();
	private boolean started;

	/** The shared instance. */
	public static g a() {
		return instance;
	}

	/** Whether a() was set up with a(Context, Properties). */
	public boolean b() {
		return started;
	}

	public void a(Context context, Properties properties) {
		values.putAll(properties);
		started = true;
	}

	/** Sets a value sent with every event. */
	public void a(String key, String value) {
		values.setProperty(key, value);
	}
}
