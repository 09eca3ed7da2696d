// Stand-in for Crittercism's crash reporter (not served here): keeps the reported errors, sends nothing.
package com.crittercism.app;

import java.util.ArrayList;
import java.util.List;

public final class a {

	public static final List<Throwable> reported = new ArrayList<Throwable>();

	private a() {
	}

	/** Reports a handled error. */
	public static void b(Throwable error) {
		reported.add(error);
	}
}
