/*
 * Starts CpiAdActivity against a StandInServer that serves stubs/standin/data and checks its
 * promotion dialog and results. For each of the dialog's four children it starts a new activity,
 * waits for the dialog, clicks that child and checks the result code and finishing. A click that
 * yields 3 must also start a market link for the second app. Without a host the activity finishes
 * at once with RESULT_OK.
 */
package com.cf.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CpiAdActivityTest {
	private StandInServer server;
	private String host;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer(0, new File("stubs/standin/data"));
		host = server.start().substring("http://".length());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsThePromotionThatTheConfigNamesAndEachButtonGivesItsResult() throws Exception {
		// children of the dialog: the image, then Install, Cancel, Close
		int[] results = {3, 3, 2, 1};
		for (int child = 0; child < results.length; child++) {
			CpiAdActivity activity = start(host);
			// Polls up to 1000 times at 10 ms, about 10 seconds, idling the main looper each
			// round, because the dialog appears only after the server's reply is handled.
			for (int t = 0; t < 1000 && activity.dialog == null; t++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(activity.dialog.isShowing());
			// The dialog's root view is the ViewGroup whose children are indexed by child.
			ViewGroup content = (ViewGroup) shadowOf(activity.dialog).getView();
			content.getChildAt(child).performClick();
			assertEquals(results[child], shadowOf(activity).getResultCode());
			assertTrue(activity.isFinishing());
			if (results[child] == 3) {
				// the first app wants a newer SDK than this device has: the second is promoted
				assertEquals("market://details?id=com.example.frames&referrer=petapic",
						shadowOf(activity).getNextStartedActivity().getDataString());
			}
		}
	}

	@Test
	public void endsAtOnceWithoutAHost() {
		CpiAdActivity activity = start(null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Builds the intent with the service name, host and app id extras; setup() takes the activity
	 * through create, start and resume.
	 */
	private static CpiAdActivity start(String host) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpiAdActivity.class);
		intent.putExtra("servicename", "petapic");
		intent.putExtra("hostname", host);
		intent.putExtra("appid", "app");
		return Robolectric.buildActivity(CpiAdActivity.class, intent).setup().get();
	}
}
