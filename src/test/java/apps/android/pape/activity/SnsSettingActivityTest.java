/*
 * Checks the SNS settings screen against a local HTTP server: before each test the server starts,
 * its address goes into a system property, user u1 is stored in userL and SnsSettingActivity
 * opens. Link and unlink taps switch which on/off layout shows and set the facebook or twitter
 * column of sns_init_table; leaving the screen sends a report that the server keeps in snsReports,
 * with SnsSignIn supplying the polling and Twitter's sign-in page.
 */
package apps.android.pape.activity;

import static apps.android.pape.activity.SnsSignIn.signInToTwitter;
import static apps.android.pape.activity.SnsSignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import apps.android.pape.R;
import apps.android.pape.common.PapeDbHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SnsSettingActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private ActivityController<SnsSettingActivity> screen;

	@Before
	public void openScreenOfASignedInUser() throws Exception {
		// A session left open by an earlier test would make the screen start out linked.
		SnsSignIn.closeFacebookSession();
		server = new StandInServer(0, new File("stubs/standin/data"));
		System.setProperty("linno.server", server.start());
		ContentValues user = new ContentValues();
		user.put("user_id", "u1");
		// Stored before the screen opens; it is the usr_id the report carries.
		PapeDbHelper.getInstance(app).getWritableDatabase().insert("userL", null, user);
		screen = Robolectric.buildActivity(SnsSettingActivity.class, new Intent(app, SnsSettingActivity.class)).setup();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("linno.server");
	}

	/**
	 * Reads the column from the first row of sns_init_table as an int; the table must already hold
	 * a row.
	 */
	private int shared(String column) {
		Cursor c = PapeDbHelper.getInstance(app).getWritableDatabase().rawQuery("select " + column + " from sns_init_table", null);
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		return value;
	}

	private void tapAndWaitForShown(int button, final int layout) throws Exception {
		screen.get().findViewById(button).performClick();
		// Twitter's link needs its web sign-in played before the screen can show the new state.
		if (button == R.id.sns_twitter_login) {
			signInToTwitter();
		}
		// waitFor gives up after about ten seconds without failing, so the assertion below is what
		// fails a timeout.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.get().findViewById(layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, screen.get().findViewById(layout).getVisibility());
	}

	@Test
	public void linksAndUnlinksBothAndReportsTheLinksOnLeaving() throws Exception {
		// Linked Facebook shows the sns_facebook_off layout, while linked Twitter shows
		// sns_twitter_on; each tap also flips the matching column between 1 and 0.
		tapAndWaitForShown(R.id.sns_facebook_login, R.id.sns_facebook_off);
		assertEquals(1, shared("facebook"));
		tapAndWaitForShown(R.id.sns_facebook_logout, R.id.sns_facebook_on);
		assertEquals(0, shared("facebook"));
		tapAndWaitForShown(R.id.sns_twitter_login, R.id.sns_twitter_on);
		assertEquals(1, shared("twitter"));
		tapAndWaitForShown(R.id.sns_twitter_logout, R.id.sns_twitter_off);
		assertEquals(0, shared("twitter"));
		tapAndWaitForShown(R.id.sns_twitter_login, R.id.sns_twitter_on);
		tapAndWaitForShown(R.id.sns_facebook_login, R.id.sns_facebook_off);

		Map<String, String> report = leaveAndWaitForReport(1);
		assertEquals("u1", report.get("usr_id"));
		assertEquals("1", report.get("m_connect"));
		assertEquals("1", report.get("f_connect"));

		// A fresh screen shows sns_facebook_off again, so the link survived leaving; unlinking
		// then gives a second report with f_connect "0".
		screen = Robolectric.buildActivity(SnsSettingActivity.class, new Intent(app, SnsSettingActivity.class)).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.get().findViewById(R.id.sns_facebook_off).getVisibility() == View.VISIBLE;
			}
		});
		tapAndWaitForShown(R.id.sns_facebook_logout, R.id.sns_facebook_on);
		assertEquals("0", leaveAndWaitForReport(2).get("f_connect"));
	}

	private Map<String, String> leaveAndWaitForReport(final int count) throws Exception {
		// Destroying the screen sends the report; count is the total expected so far, and the last
		// one is returned.
		screen.pause().stop().destroy();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.snsReports.size() == count;
			}
		});
		return server.snsReports.get(count - 1);
	}

	@Test
	public void withoutNetworkOnlyTheErrorShows() {
		// With no active network the link tap only shows the cancel message; the layout and the
		// facebook column stay unchanged.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.get().findViewById(R.id.sns_facebook_login).performClick();
		assertEquals(app.getString(R.string.dlg_window_cancel_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.sns_facebook_on).getVisibility());
		assertEquals(0, shared("facebook"));
	}
}
