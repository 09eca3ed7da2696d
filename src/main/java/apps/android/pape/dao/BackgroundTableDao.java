/*
 * Reads and writes the background_table rows of an SQLite database, and notifies ObservableDao
 * observers after changes. saveBackgrounds inserts a batch in one transaction and then fills in
 * derived flags. getBackgroundsWithoutThumb lists rows that still lack a local thumbnail, and
 * updateThumbPaths writes their paths back, which brings those rows into
 * queryDownloadedBackgrounds. getTimestamp reports the newest update_date among rows marked new.
 */
package apps.android.pape.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import apps.android.common.util.BackgroundInfo;
import apps.android.pape.activity.papeeditactivity.widget.Timestamped;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BackgroundTableDao extends ObservableDao implements Timestamped {
	public BackgroundTableDao(SQLiteDatabase db) {
		super(db);
		mDb = db;
	}

	/**
	 * Every row naming that file gets the path and is_downloaded = 1. Returns 1 even when no row
	 * matches, and 2 only if the statement throws. The template DAO is notified too, because its
	 * queries read is_bg_downloaded from this table.
	 */
	public int markBackgroundDownloaded(String bgFileName, String filePath, TemplateTableDao templateTableDao) {
		try {
			mDb.execSQL("update background_table set local_bg_file_path = ?,  is_downloaded = ?  " + "where bg_file_name = ?",
					new Object[] { filePath, 1, bgFileName });
			notifyObservers();

			if (templateTableDao != null) {
				templateTableDao.notifyObservers();
			}

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	public int setNewDevice(String name, boolean isNewDevice) {
		try {
			final String QUERY = "update background_table set is_new_device = " + (isNewDevice ? "1" : "0") + " where name = ?";
			mDb.execSQL(QUERY, new Object[] { name });
			notifyObservers();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * Rows are addressed by each entry's id used as rowid, and entries with a null or empty path
	 * are skipped. One transaction covers all updates, so a failure rolls them all back and
	 * returns 2 without notifying observers.
	 */
	public int updateThumbPaths(ArrayList<BackgroundInfo> backgroundInfoList) {
		mDb.beginTransaction();
		try {
			for (BackgroundInfo tmp : backgroundInfoList) {
				if (!TextUtils.isEmpty(tmp.localThumbFilePath)) {
					final String query = "update background_table set local_thumb_file_path = ?" + " where rowid = " + tmp.id;
					mDb.execSQL(query, new Object[] { tmp.localThumbFilePath });
				}

			}

			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} finally {
			mDb.endTransaction();
		}
		notifyObservers();
		return 1;
	}

	/**
	 * The flag fixes run after the inserts so they also cover the new rows, and everything commits
	 * together. Returns 0 on success and 2 on failure; a single failing insert is skipped rather
	 * than aborting the batch.
	 */
	public int saveBackgrounds(List<BackgroundInfo> backgroundInfoList) {
		mDb.beginTransaction();
		try {
			for (BackgroundInfo tmp : backgroundInfoList) {
				insertBackground(tmp);
			}
			initNewDeviceFlags();
			resetMissingDownloads();
			mDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} finally {
			mDb.endTransaction();
		}
		notifyObservers();
		return 0;
	}

	/**
	 * Only rows with no is_new_device value take is_new, so flags already set through setNewDevice
	 * are kept.
	 */
	private void initNewDeviceFlags() {
		mDb.execSQL("update background_table set is_new_device = is_new where is_new_device is null");
	}

	private void resetMissingDownloads() {
		mDb.execSQL("update background_table set is_downloaded = 0 where local_bg_file_path = '' or local_bg_file_path is null");
	}

	private void insertBackground(BackgroundInfo backgroundInfo) {
		try {
			// Replacing a conflicting row deletes and reinserts it, so columns missing from this
			// list, such as is_new_device and is_downloaded, don't carry over from the old row.
			final String QUERY = "insert or replace into background_table (name, thumb_file_name, local_thumb_file_path, bg_file_name, local_bg_file_path, sort_no, "
					+ "is_new, is_preinstalled" +
					") values (?, ?, ?, ?, ?, ?, ?, ?)";

			mDb.execSQL(QUERY, new Object[] { backgroundInfo.name, backgroundInfo.thumbFileName, backgroundInfo.localThumbFilePath, backgroundInfo.backgroundFileName, backgroundInfo.localBackgroundFilePath, backgroundInfo.orderNo, backgroundInfo.isNew ? 1 : 0, backgroundInfo.isPreinstalled ? 1 : 0 });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns only rows that have a thumbnail path, ordered by sort_no and then name, both
	 * descending. The rowid is aliased _id, as Android's CursorAdapter requires, and the caller
	 * must close the cursor.
	 */
	public Cursor queryDownloadedBackgrounds() {
		final String query =
		"select rowid _id, name, thumb_file_name, local_thumb_file_path, bg_file_name, local_bg_file_path,sort_no,is_new_device,is_preinstalled,is_downloaded from "
				+ "background_table where local_thumb_file_path is not null order by sort_no desc, name desc";

		return mDb.rawQuery(query, null);
	}

	/**
	 * Fills only id and thumbFileName in each entry, which is what updateThumbPaths needs. Returns
	 * an empty list when every row has a thumbnail, and null if the query throws.
	 */
	public ArrayList<BackgroundInfo> getBackgroundsWithoutThumb() {
		final String query = "select rowid , name, thumb_file_name from background_table where local_thumb_file_path is null";
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(query, null);
			ArrayList<BackgroundInfo> ret = new ArrayList<BackgroundInfo>();
			while (cursor.moveToNext()) {
				BackgroundInfo backgroundInfo = new BackgroundInfo();
				backgroundInfo.id = cursor.getInt(0);
				backgroundInfo.thumbFileName = cursor.getString(2);
				ret.add(backgroundInfo);
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the rowid of the first row with that name, or -1 when none matches or the query
	 * fails.
	 */
	public int getIdByName(String courseName) {
		int id = -1;
		Cursor cr = null;
		try {
			final String sql = "select rowid _id from background_table where name = ?";
			cr = mDb.rawQuery(sql, new String[] { courseName });
			if (cr.getCount() > 0) {
				cr.moveToFirst();
				final int columnIndex = cr.getColumnIndex("_id");
				id = cr.getInt(columnIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			id = -1;
		} finally {
			if (cr != null && !cr.isClosed()) {
				cr.close();
			}
		}
		return id;
	}

	public boolean existsByName(String backgroundName) {
		return getIdByName(backgroundName) >= 1;
	}

	/**
	 * Parses the newest update_date among rows with is_new = 1 as yyyy-MM-dd HH:mm:ss in the
	 * device's default time zone, giving epoch milliseconds. Returns -1 when no such row exists or
	 * the text won't parse.
	 */
	@Override
	public long getTimestamp() {
		long timestamp = -1;
		Cursor cursor = null;
		try {
			final String sql = "select update_date from background_table where is_new = 1 order by update_date desc limit 1";
			cursor = mDb.rawQuery(sql, null);
			if (!cursor.moveToFirst()) {
				return timestamp;
			}

			String latestUpdatedDate = cursor.getString(0);
			Log.d(TAG, "latest updated time is " + latestUpdatedDate);

			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date utilDate = format.parse(latestUpdatedDate);
			timestamp = utilDate.getTime();

		} catch (Exception e) {
			Log.d(TAG, "failed to get latest updated date:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return timestamp;
	}

	@SuppressWarnings("unused")
	private static final String TAG = BackgroundTableDao.class.getSimpleName();

	private SQLiteDatabase mDb;

}
