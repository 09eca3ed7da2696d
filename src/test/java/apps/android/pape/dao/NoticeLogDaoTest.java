/*
 * Exercises NoticeLogDao on an in-memory database that holds only the notice log table.
 * PhotoEditInfo carries the notice fields: index as id, filter name as title, color name as text,
 * final name as a date string and enabled as the read flag. Over two rounds it saves, lists and
 * marks notices. It checks that re-saving a read notice replaces its text but keeps it read, and
 * that the list runs from the highest id down.
 */
package apps.android.pape.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.model.PhotoEditInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticeLogDaoTest {

	private static PhotoEditInfo notice(int id, String title) {
		PhotoEditInfo notice = new PhotoEditInfo();
		notice.setIndex(id);
		notice.setFilterName(title);
		notice.setColorName(title + " text");
		notice.setFinalName("2026-12-17");
		notice.setEnabled(false);
		return notice;
	}

	/** Two visits of the notice list, as NoticeSetter stores, lists and marks them. */
	@Test
	public void readFlagsStayAcrossTwoLoads() {
		// create(null) opens an in-memory database, and only the statements that mention
		// notice_log_table are run, so no other table exists.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		for (String sql : PapeDbHelper.createTableSql) {
			if (sql.contains("notice_log_table")) {
				db.execSQL(sql);
			}
		}
		NoticeLogDao dao = new NoticeLogDao(db);
		dao.saveNotice(notice(1, "first"));
		dao.saveNotice(notice(2, "second"));
		// Both notices are stored unread because the helper sets enabled to false.
		assertEquals(Arrays.asList(1, 2), dao.getUnreadIds());
		dao.markAsRead(dao.getUnreadIds());

		// Id 2 is already read; saving it again must update the title but keep the read flag.
		dao.saveNotice(notice(2, "second, edited"));
		dao.saveNotice(notice(3, "third"));
		// A limit of 100 from offset 0 returns all three notices, newest id first: 3, 2, 1.
		List<PhotoEditInfo> shown = dao.queryNotices(100, 0);
		assertEquals(3, shown.size());
		assertEquals(3, shown.get(0).getIndex());
		assertFalse(shown.get(0).isEnabled());
		assertEquals("second, edited", shown.get(1).getFilterName());
		assertTrue(shown.get(1).isEnabled());
		assertTrue(shown.get(2).isEnabled());
		assertEquals(Arrays.asList(3), dao.getUnreadIds());
		// Ids 1 and 2 are read, so the read-flag count is 2.
		assertEquals(2, dao.countByReadFlag(1));
		db.close();
	}
}
