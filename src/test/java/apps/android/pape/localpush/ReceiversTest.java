/*
 * Sends broadcasts within the app package and idles the main looper so the receivers finish before
 * each check. The first test stores an install referrer and keeps it when an empty one arrives. It
 * then expects two SnsSettingActivity creations to log exactly one referrer event. The second
 * drives DebugReceiver commands that run SQL on pape.db, copy the database and a file to external
 * storage, and log a file list and a file's size under the tag debug.
 */
package apps.android.pape.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import apps.android.pape.activity.SnsSettingActivity;
import apps.android.pape.dao.newmark.ReferrerPrefs;

import com.flurry.android.FlurryAgent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiversTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installReferrerIsKeptUntilAnotherComes() {
		broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop"));
		assertEquals("utm_source=shop", new ReferrerPrefs(app).getFullData());
		broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""));
		// An empty referrer does not replace the stored one.
		assertEquals("utm_source=shop", new ReferrerPrefs(app).getFullData());
		// the next screens report it once
		FlurryAgent.events.clear();
		Robolectric.buildActivity(SnsSettingActivity.class).create();
		Robolectric.buildActivity(SnsSettingActivity.class).create();
		assertEquals("[NEW_INSTALL_REFFRER {FULL=utm_source=shop}]", FlurryAgent.events.subList(0, 1).toString());
		// The first event occurs once in the whole list, so the second screen did not report it
		// again.
		assertEquals(1, java.util.Collections.frequency(FlurryAgent.events, FlurryAgent.events.get(0)));
	}

	private void debug(String command) {
		// Sends an explicit intent to DebugReceiver with the command text as the command extra.
		broadcast(new Intent(app, DebugReceiver.class).putExtra("command", command));
	}

	@Test
	public void debugCommandsRunSqlCopyAndDescribeFiles() throws Exception {
		// Creates an empty pape.db so the SQL commands have a database file to open.
		SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("pape.db"), null).close();
		// Only the first statement of a command takes effect: after two inserts the count is 1, so
		// the insert after the semicolon is not run.
		debug("runsql create table t (a); insert into t values (7)");
		debug("runsql insert into t values (7)");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("pape.db").getPath(), null, 0);
		Cursor c = db.rawQuery("select count(*) from t", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
		db.close();

		debug("copydb pape.db");
		File copy = new File(Environment.getExternalStorageDirectory(), "pape.db");
		// The copy must have the database's byte length.
		assertEquals(app.getDatabasePath("pape.db").length(), copy.length());

		File file = new File(app.getFilesDir(), "note.txt");
		java.nio.file.Files.write(file.toPath(), "hello".getBytes("UTF-8"));
		debug("copyfile " + file.getPath());
		// "hello" is 5 bytes in UTF-8, so the copied file must be 5 bytes long.
		assertEquals(5, new File(Environment.getExternalStorageDirectory(), "note.txt").length());

		// Clears earlier log output so only these two commands are read below.
		ShadowLog.clear();
		debug("filestologcat");
		debug("fileinfo " + file.getPath());
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debug")) {
			log += item.msg + "\n";
		}
		// The file list must include a note.txt line and the file info a size = 5 line; the joined
		// log is the failure message.
		assertTrue(log, log.contains("note.txt\n") && log.contains("size = 5\n"));
	}
}
