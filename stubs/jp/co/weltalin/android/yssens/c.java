// Stand-in for the page-view tracker of the bundled yssens SDK: keeps the tracked pages, sends nothing.
package jp.co.weltalin.android.yssens;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class c {

	public static final List<String> tracked = new ArrayList<String>();

	private final String page;

	public c(Activity activity, String spaceId, String page) {
		this.page = page;
	}

	/** Tracks this page with its parameters. */
	public void a(String link, HashMap<String, String> params) {
		tracked.add(params == null ? page : page + " " + params);
	}
}
