/*
 * Drives the local release-notification flow. LocalPushScheduleService is started with the
 * app-start action and run by hand, and scheduled alarms are read back through Robolectric's
 * AlarmManager shadow. Alarm, boot and power broadcasts are sent within the package with the main
 * looper idled. The tests cover five alarms scheduled once per version and a release alarm that
 * loads that release's background and template rows and notifies once. They also cover the
 * notification tap path to SplashActivity, pause and resume through cancelAlarms and
 * rescheduleAlarms, and skipping releases already in the database.
 */
package apps.android.pape.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.dao.BackgroundTableDao;
import apps.android.pape.dao.TemplateTableDao;
import apps.android.pape.dao.newmark.PushPrefs;

import com.privinex.petapic.DummyActivity;
import com.privinex.petapic.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalPushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the service that the last startService asked for, as Android would. */
	private void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocalPushScheduleService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(LocalPushScheduleService.class, started).create().handleIntent();
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		// The alarms currently held by the shadow AlarmManager, as set by the service.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private void broadcast(Intent intent) {
		// setPackage keeps the broadcast inside the app, and idling the main looper delivers it to
		// the receivers before the caller goes on.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appStartSchedulesOneAlarmPerRelease() {
		// Taken before scheduling so that every trigger time must lie after it.
		long now = System.currentTimeMillis();
		LocalPushScheduleService.registerLocalPush(app, "com.privinex.petapic.intent.action.app_start");
		runStartedService();
		assertEquals(5, alarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertTrue(alarm.getTriggerAtMs() > now);
			// Each alarm's PendingIntent must carry the notify action addressed to AlarmReceiver.
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			assertEquals("com.privinex.petapic.intent.action.notify", fired.getAction());
			assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		}
		// a second start of the same version schedules nothing more
		LocalPushScheduleService.registerLocalPush(app, "com.privinex.petapic.intent.action.app_start");
		runStartedService();
		// Still five, so the repeat start added no alarms.
		assertEquals(5, alarms().size());
	}

	@Test
	public void releaseAlarmLoadsTheListsAndNotifiesOnce() {
		Intent alarm = new Intent("com.privinex.petapic.intent.action.notify")
				.putExtra("com.privinex.petapic.intent.extra.scheduled_release_index", 0);
		// Index 0 is the first release, whose rows are named release_1st.
		broadcast(alarm);

		android.database.sqlite.SQLiteDatabase db = PapeDbHelper.getInstance(app).getWritableDatabase();
		assertTrue(new BackgroundTableDao(db).existsByName("bg_release_1st"));
		assertTrue(new TemplateTableDao(db).existsByName("release_1st"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the int value of the release_notification_id resource,
		// the id the app posts it under.
		Notification n = shadowOf(nm).getNotification(R.string.release_notification_id);
		assertEquals(app.getString(R.string.release_title_1st), shadowOf(n).getContentText());
		PushPrefs prefs = new PushPrefs(app);
		// PushPrefs keep the check flag and the message from the notification.
		assertTrue(prefs.isCheckLocal());
		assertEquals(app.getString(R.string.release_title_1st), prefs.getMessageLocal());

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(DummyActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("fromlocal", false));
		// Creating DummyActivity with the tap intent records the from-local flag and starts the
		// splash screen.
		Robolectric.buildActivity(DummyActivity.class, tap).create();
		assertTrue(prefs.isFromLocal());
		assertEquals("apps.android.pape.activity.SplashActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// the same release again is already in the database: no second notification
		nm.cancelAll();
		broadcast(alarm);
		// With the release rows already stored, the repeat broadcast posts nothing.
		assertNull(shadowOf(nm).getNotification(R.string.release_notification_id));
	}

	@Test
	public void pauseKeepsBootFromSchedulingAndResumeSetsTheFutureAlarmsAgain() {
		LocalPushScheduleService.registerLocalPush(app, "com.privinex.petapic.intent.action.app_start");
		runStartedService();
		// cancelAlarms both clears the alarms and sets the pause flag read back below.
		LocalPushScheduleService.cancelAlarms(app);
		assertTrue(new PushPreferences(app).shouldPauseLocalPush(false));
		assertEquals(0, alarms().size());

		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Boot completion starts the service, but while paused it schedules nothing.
		runStartedService();
		assertEquals(0, alarms().size());

		// rescheduleAlarms clears the pause and sets the five future alarms again.
		LocalPushScheduleService.rescheduleAlarms(app);
		assertFalse(new PushPreferences(app).shouldPauseLocalPush(false));
		assertEquals(5, alarms().size());

		broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		// The service runs again unpaused, yet the count stays five, so no alarm is duplicated.
		runStartedService();
		assertEquals(5, alarms().size());
	}

	@Test
	public void resumeAnnouncesTheReleasesThatWereScheduled() {
		// release 0 is already in the database, so the alarms are for releases 1 to 4
		broadcast(new Intent("com.privinex.petapic.intent.action.notify")
				.putExtra("com.privinex.petapic.intent.extra.scheduled_release_index", 0));
		LocalPushScheduleService.registerLocalPush(app, "com.privinex.petapic.intent.action.app_start");
		runStartedService();
		LocalPushScheduleService.cancelAlarms(app);
		LocalPushScheduleService.rescheduleAlarms(app);
		int sum = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			sum += shadowOf(alarm.operation).getSavedIntent().getIntExtra("com.privinex.petapic.intent.extra.scheduled_release_index", 0);
		}
		assertEquals(4, alarms().size());
		// The indexes sum to 10 over four alarms, so releases 1 to 4 were scheduled and release 0
		// was not.
		assertEquals(1 + 2 + 3 + 4, sum);
	}
}
