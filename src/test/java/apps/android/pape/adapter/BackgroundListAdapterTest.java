/*
 * Checks that BackgroundListAdapter, built over a BackgroundTableDao on the seeded "test"
 * database, lists the bundled, special and server-supplied backgrounds and follows later table
 * changes. The first test walks a server entry through its states. It is saved from a parsed
 * BackgroundList, hidden until a thumbnail path is stored, then shown, then marked downloaded and
 * no longer new. Each change is checked only after the main looper is idled. The second test
 * checks that close() leaves the adapter without a cursor even when a change was queued before it.
 */
package apps.android.pape.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import apps.android.common.util.BackgroundInfo;
import apps.android.common.util.BackgroundList;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.dao.BackgroundTableDao;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundListAdapterTest {

	/**
	 * Scans positions 0 to getCount()-1 of the adapter as it is now and returns the first row
	 * whose name equals the given one, or null when none does; callers idle the main looper first
	 * so the rows reflect recent table writes.
	 */
	private static BackgroundInfo find(BackgroundListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			BackgroundInfo info = adapter.getBackgroundInfo(i);
			if (name.equals(info.name)) {
				return info;
			}
		}
		return null;
	}

	@Test
	public void bundledSpecialAndServerBackgroundsReachTheList() {
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = PapeDbHelper.getInstance(app).openWritableDatabase("test");
		BackgroundTableDao dao = new BackgroundTableDao(db);
		BackgroundListAdapter adapter = new BackgroundListAdapter(app, dao, 160);

		// Bundled rows hold bare names such as bg_n001 and thumb_bg_n001 in their path fields, the
		// special rows use a peta: prefix, and the row with the empty name maps to img_bg.
		BackgroundInfo bundled = find(adapter, "bg_n001");
		assertTrue(bundled.isPreinstalled);
		assertEquals("bg_n001", bundled.localBackgroundFilePath);
		assertEquals("thumb_bg_n001", bundled.localThumbFilePath);
		assertEquals("peta:transparent", find(adapter, "transparent").localBackgroundFilePath);
		assertEquals("peta:photo", find(adapter, "photo").localBackgroundFilePath);
		assertEquals("peta:unfigured", find(adapter, "unfigured").localBackgroundFilePath);
		assertEquals("img_bg", find(adapter, "").localBackgroundFilePath);

		// a background from the server list shows once its thumbnail is on the device
		BackgroundList list = new BackgroundList("{\"current_data_ver\":3,\"backgrounds\":[{\"name\":\"bg_x900\","
				+ "\"thumb_file_name\":\"thumb_x900.png\",\"file_name\":\"x900.png\",\"is_preinstall\":0,\"is_new\":1,\"order_no\":900}]}", db, false);
		assertEquals(3, list.getDataVersion());
		assertEquals(0, dao.saveBackgrounds(list.getItems()));
		// The saved row has no thumbnail path yet, so the adapter does not list it.
		assertNull(find(adapter, "bg_x900"));
		// Exactly one row lacks a thumbnail here, the one just saved; storing a path for it
		// through updateThumbPaths is what makes it visible.
		ArrayList<BackgroundInfo> noThumb = dao.getBackgroundsWithoutThumb();
		assertEquals(1, noThumb.size());
		noThumb.get(0).localThumbFilePath = "/thumbs/thumb_x900.png";
		dao.updateThumbPaths(noThumb);
		// Runs the pending main-looper work so the adapter sees the table change before the
		// lookup.
		ShadowLooper.idleMainLooper();
		BackgroundInfo server = find(adapter, "bg_x900");
		// A server entry that has not been fetched is neither preinstalled nor downloaded, and
		// is_new 1 in the JSON shows as isNew.
		assertFalse(server.isPreinstalled || server.isDownloaded);
		assertTrue(server.isNew);
		assertEquals("x900.png", server.backgroundFileName);

		// The row is matched by its file name, and the 1 is the number of rows updated.
		assertEquals(1, dao.markBackgroundDownloaded("x900.png", "/backgrounds/x900.png", null));
		dao.setNewDevice("bg_x900", false);
		ShadowLooper.idleMainLooper();
		server = find(adapter, "bg_x900");
		assertTrue(server.isDownloaded);
		assertFalse(server.isNew);
		assertEquals("/backgrounds/x900.png", server.localBackgroundFilePath);
		// The adapter is closed before the database it reads from.
		adapter.close();
		db.close();
	}

	/** A change queued for the list before it is closed is dropped when it runs. */
	@Test
	public void changeQueuedBeforeCloseIsDropped() {
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = PapeDbHelper.getInstance(app).openWritableDatabase("test");
		BackgroundTableDao dao = new BackgroundTableDao(db);
		BackgroundListAdapter adapter = new BackgroundListAdapter(app, dao, 160);
		// This write queues a change for the adapter, but close() runs before the looper is idled,
		// so the queued work must not leave a cursor behind.
		dao.setNewDevice("bg_n001", true);
		adapter.close();
		ShadowLooper.idleMainLooper();
		assertNull(adapter.getCursor());
		db.close();
	}
}
