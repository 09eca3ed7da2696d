/*
 * Robolectric tests of push handling, from a message broadcast to the stored PushPrefs, the shown
 * notification, the screen its tap opens and the dialog that screen shows. Before each test a
 * StandInServer is built with port 0 and the stubs data folder, and the string its start() returns
 * is published as the linno.server system property. ANDROID_ID is also set to device-1, so code
 * under test that reads either value sees them, and stopServer undoes both after the test. The
 * deliver helper sends a broadcast to this app and then hands off to runGcmService, which idles
 * the main looper, skips started services until it reaches a GCMIntentService start, and runs that
 * service's handleIntent on the test thread.
 */
package com.privinex.petapic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import apps.android.pape.activity.MainActivity;
import apps.android.pape.activity.SplashActivity;
import apps.android.pape.customdialog.CollectionDialog;
import apps.android.pape.dao.newmark.PushPrefs;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerPushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Whatever start() returns becomes the host that the Facebook Request stub reads from
		// linno.server as well.
		server = new StandInServer(0, new File("stubs/standin/data"));
		System.setProperty("linno.server", server.start());
		// device-1 is the key that homeScreenRegistersAtThePlatform later looks up in
		// server.devices.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing the property keeps later code from reaching the address of a server that has
		// stopped.
		System.clearProperty("linno.server");
	}

	/** Delivers a broadcast as the push service would, then runs the service that it started. */
	private void deliver(Intent intent) {
		// setPackage limits delivery to this app's own receivers.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		runGcmService();
	}

	/** Runs the GCMIntentService that a broadcast started, past the other services started. */
	private void runGcmService() {
		// Idling first lets the broadcast receiver run and queue its service starts; the loop then
		// drains starts in order. If no GCMIntentService start is queued, getNextStartedService
		// yields null and the test fails with a NullPointerException.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!GCMIntentService.class.getName().equals(started.getComponent().getClassName()));
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	@Test
	public void homeScreenRegistersAtThePlatform() throws Exception {
		assertEquals("", GCMRegistrar.e(app));
		// setup() takes the home screen through create, start and resume, which must queue the
		// GCMIntentService start that runGcmService then runs.
		Robolectric.buildActivity(MainActivity.class).setup();
		runGcmService();
		String regId = GCMRegistrar.e(app);
		assertTrue(regId, regId.startsWith(app.getString(R.string.gcm_sender_id) + ":"));
		// The loop gives the upload up to 100 rounds of idling and sleeping 50 ms, about 5
		// seconds, and stops as soon as the server holds a record under device-1.
		for (int i = 0; i < 100 && !server.devices.containsKey("device-1"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Map<String, String> device = server.devices.get("device-1");
		assertEquals(regId, device.get("device_token"));
		assertEquals("PETAPIC", device.get("app_name"));
		assertEquals("0", device.get("push_setting"));
	}

	private Intent message(String text) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text);
	}

	@Test
	public void messageIsKeptAndNotifiedAndOpensTheHomeScreen() {
		// The message extra is an id, a comma and the text, so "0,New stamps are in" must leave id
		// 0 and that text in PushPrefs, with its check flag set.
		deliver(message("0,New stamps are in"));
		PushPrefs prefs = new PushPrefs(app);
		assertTrue(prefs.isCheck());
		assertEquals(0, prefs.getId());
		assertEquals("New stamps are in", prefs.getMessage());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The string resource id R.string.pap_push_notice doubles as the notification id.
		Notification n = shadowOf(nm).getNotification(R.string.pap_push_notice);
		assertEquals(app.getString(R.string.push_notice), shadowOf(n).getContentTitle());
		assertEquals("New stamps are in", shadowOf(n).getContentText());

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// Creating DummyActivity with the saved tap intent must start MainActivity, which is then
		// set up to show the kept message.
		Robolectric.buildActivity(DummyActivity.class, tap).create();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, home).setup();
		String shown = "";
		// Titles and messages of all shown AlertDialogs are joined, so a failed assertion prints
		// every dialog that did appear.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog) {
				shown += shadowOf((AlertDialog) d).getTitle() + ": " + shadowOf((AlertDialog) d).getMessage() + "\n";
			}
		}
		assertTrue(shown, shown.contains(app.getString(R.string.push_notice) + ": New stamps are in\n"));
	}

	@Test
	public void anEditNoticeLeftForLaterIsNotifiedWithItsText() {
		deliver(message("20,Your layout is waiting"));
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only the dialog carrying this message gets its negative button clicked, which leaves
			// the notice for later and must post a notification with the same text.
			if (d instanceof AlertDialog && "Your layout is waiting".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(2131165530);
		assertEquals("Your layout is waiting", shadowOf(n).getContentText());
	}

	@Test
	public void localNoticeTapOpensTheHomeScreenWithItsDialog() throws Exception {
		app.sendBroadcast(new Intent("com.privinex.petapic.intent.action.notify").setPackage(app.getPackageName())
				.putExtra("com.privinex.petapic.intent.extra.scheduled_release_index", 0));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tap = shadowOf(shadowOf(nm).getNotification(R.string.release_notification_id).contentIntent).getSavedIntent();
		Robolectric.buildActivity(DummyActivity.class, tap).create();
		Intent splash = shadowOf(app).getNextStartedActivity();
		SplashActivity start = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		Intent home = null;
		// Up to 100 rounds advance the main looper clock by 100 ms and sleep 20 ms, so delayed
		// posts from SplashActivity can run, until it has started the next activity.
		for (int i = 0; i < 100 && home == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			home = shadowOf(start).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, home).setup();
		Dialog shown = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CollectionDialog) {
				shown = d;
			}
		}
		assertEquals(app.getString(R.string.release_title_1st),
				((TextView) shown.findViewById(R.id.collection_dialog_message)).getText().toString());
		// Once the home screen has shown the release dialog, the local flag in PushPrefs must be
		// cleared.
		assertFalse(new PushPrefs(app).isCheckLocal());
	}

	@Test
	public void malformedMessagesAreDropped() {
		// The three cases are no comma, an id that is not a number, and empty text; none may post
		// a notification or set the check flag.
		deliver(message("New stamps are in"));
		deliver(message("x,New stamps are in"));
		deliver(message("1,"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(R.string.pap_push_notice));
		assertEquals(false, new PushPrefs(app).isCheck());
	}

	@Test
	public void versionUpPushWithAnEmptyAlternateKeepsItsOwnMessage() {
		// The alternate message "0," has empty text, so id 10 and "Update available" must stay in
		// place.
		deliver(message("10,Update available").putExtra("version_under", "1").putExtra("over_version_message", "0,"));
		assertEquals(10, new PushPrefs(app).getId());
		assertEquals("Update available", new PushPrefs(app).getMessage());
	}
}
