/*
 * Reads and writes template_table rows and notifies ObservableDao observers after changes.
 * Template queries inner-join background_table on background_name, so each row also carries its
 * background's file and download state, and templates whose background has no row are left out.
 * The "fresh" view lists the newest templates, while other category views leave out templates
 * holding the top FRESH_LIMIT sort numbers. Static methods keep SharedPreferences state: whether
 * categories must be downloaded, checked against minDataVersion, and the stored data version.
 */
package apps.android.pape.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import apps.android.common.util.TemplateInfo;
import apps.android.pape.activity.papeeditactivity.widget.Timestamped;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TemplateTableDao extends ObservableDao implements Timestamped {
	public TemplateTableDao(SQLiteDatabase db) {
		super(db);
		mDb = db;
	}

	/**
	 * The statement has no where clause, so is_stamp_downloaded becomes 1 on every template row.
	 * Returns 1 on success and 2 if the statement throws; the passed DAO, when not null, is
	 * notified as well.
	 */
	public int markStampDownloaded(TemplateTableDao backgroundDao) {
		try {
			mDb.execSQL("update template_table set is_stamp_downloaded = ? ", new Object[] { 1 });
			notifyObservers();

			if (backgroundDao != null) {
				backgroundDao.notifyObservers();
			}

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * Works like markStampDownloaded, but sets is_font_downloaded on every row.
	 */
	public int markFontDownloaded(TemplateTableDao backgroundDao) {
		try {
			mDb.execSQL("update template_table set is_font_downloaded = ? ", new Object[] { 1 });
			notifyObservers();

			if (backgroundDao != null) {
				backgroundDao.notifyObservers();
			}

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	public int setNewDevice(String name, boolean isNewDevice) {
		try {
			final String QUERY = "update template_table set is_new_device = " + (isNewDevice ? "1" : "0")
					+ " where name = ?";
			mDb.execSQL(QUERY, new Object[] { name });
			notifyObservers();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * Matches rows by each entry's id used as rowid and skips null or empty paths. All updates
	 * commit or roll back together, and observers are notified only on success.
	 */
	public int updateThumbPaths(ArrayList<TemplateInfo> templateInfoList) {
		mDb.beginTransaction();
		try {
			for (TemplateInfo tmp : templateInfoList) {
				if (!TextUtils.isEmpty(tmp.localThumbFilePath)) {
					final String query = "update template_table set local_thumb_file_path = ?"
							+ " where rowid = " + tmp.id;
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
	 * Returns 0 on success and 2 on failure. A SQLException from one insert is swallowed, but
	 * other exceptions, such as one from a null category, roll back the whole batch.
	 */
	public int saveTemplates(List<TemplateInfo> templateInfoList) {
		mDb.beginTransaction();
		try {
			for (TemplateInfo tmp : templateInfoList) {
				insertTemplate(tmp);
			}
			initNewDeviceFlags();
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

	private void initNewDeviceFlags() {
		mDb.execSQL("update template_table set is_new_device = is_new where is_new_device is null");
	}

	/**
	 * Stores category.toString(), so FRESH is saved as "fresh" and NORMAL as "none", and stores
	 * booleans as 1 or 0. bgName fills background_name, the key used to join background_table.
	 * Replacing a conflicting row drops unlisted columns such as is_new_device, which
	 * initNewDeviceFlags refills when they come back null.
	 */
	private void insertTemplate(TemplateInfo tmp) {
		try {
			final String QUERY = "insert or replace into template_table (name, thumb_file_name, local_thumb_file_path, "
					+ "temp_definition, background_name, sort_no, is_new, is_preinstalled, category_name, "
					+ "is_stamp_preinstalled, is_stamp_downloaded, dl_stamps_file_name, is_font_preinstalled, is_font_downloaded, "
					+ "dl_fonts_file_name"

					+ ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

			mDb.execSQL(QUERY, new Object[] { tmp.name, tmp.thumbFileName, tmp.localThumbFilePath, tmp.layoutXml, tmp.bgName, tmp.sortNo, tmp.isNew ? 1 : 0, tmp.isPreinstalled ? 1 : 0, tmp.category.toString(), tmp.stampsBundled ? 1 : 0, tmp.stampsDownloaded ? 1 : 0, tmp.stampNames, tmp.fontsBundled ? 1 : 0, tmp.fontsDownloaded ? 1 : 0, tmp.fontNames });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns templates that have a thumbnail path, highest sort_no first, with background columns
	 * renamed bg_file_name, bg_local_file_path and is_bg_downloaded. The rowid is aliased _id, and
	 * the caller must close the cursor.
	 */
	public Cursor queryDownloadedTemplates() {
		final String query = "select tp.rowid _id, tp.name name, tp.thumb_file_name thumb_file_name, tp.local_thumb_file_path local_thumb_file_path, tp.temp_definition temp_definition, tp.background_name bg_name" + ", bg.bg_file_name bg_file_name, bg.local_bg_file_path bg_local_file_path, bg.is_downloaded is_bg_downloaded"
				+ ", tp.is_preinstalled is_preinstalled, tp.is_new_device is_new_device, tp.sort_no sort_no, tp.category_name category_name" + ", tp.is_stamp_preinstalled is_stamp_preinstalled, tp.is_stamp_downloaded is_stamp_downloaded, tp.dl_stamps_file_name dl_stamps_file_name"
				+ ", tp.is_font_preinstalled is_font_preinstalled, tp.is_font_downloaded is_font_downloaded, tp.dl_fonts_file_name dl_fonts_file_name"

				+ " from template_table tp inner join background_table bg on tp.background_name = bg.name where tp.local_thumb_file_path"
				+ " is not null order by tp.sort_no desc";

		return mDb.rawQuery(query, null);
	}

	/**
	 * "fresh" takes the seven highest rows that have thumbnails. "season" takes season and event
	 * templates, and any other category takes only its own name. These last two drop templates
	 * whose sort_no is among the top FRESH_LIMIT numbers, and always add the row named 'none',
	 * which the OR admits even without a thumbnail. For example, with sort numbers 30 down to 20
	 * the top six are 30 to 25, so the season list shows season and event templates numbered 24 or
	 * lower, plus 'none'.
	 */
	public Cursor queryTemplatesByCategory(Category category) {
		String WHERE_CONDITION = null;
		String[] ARGS = null;
		if (category.toString().equals("fresh")) {
			WHERE_CONDITION = "where tp.local_thumb_file_path is not null order by tp.sort_no desc, tp.name desc limit 7";
		} else if (category.toString().equals("season")) {
			WHERE_CONDITION = "where (tp.local_thumb_file_path is not null and tp.category_name in (?, ?) and tp.sort_no " + buildNotInClause(getTopSortNumbers(mDb, FRESH_LIMIT)) + " )or tp.name = 'none' order by tp.sort_no"
					+ " desc, tp.name desc";
			ARGS = new String[] { category.toString(), "event" };
		} else {
			WHERE_CONDITION = "where (tp.local_thumb_file_path is not null and tp.category_name = ? and tp.sort_no " + buildNotInClause(getTopSortNumbers(mDb, FRESH_LIMIT)) + " )or tp.name"
					+ " = 'none' order by tp.sort_no desc, tp.name desc";
			ARGS = new String[] { category.toString() };

		}
		final String query = "select tp.rowid _id, tp.name name, tp.thumb_file_name thumb_file_name, tp.local_thumb_file_path local_thumb_file_path, tp.temp_definition temp_definition, tp.background_name bg_name" + ", bg.bg_file_name bg_file_name, bg.local_bg_file_path bg_local_file_path, bg.is_downloaded is_bg_downloaded"
				+ ", tp.is_preinstalled is_preinstalled, tp.is_new_device is_new_device, tp.sort_no sort_no, tp.category_name category_name" + ", tp.is_stamp_preinstalled is_stamp_preinstalled, tp.is_stamp_downloaded is_stamp_downloaded, tp.dl_stamps_file_name dl_stamps_file_name"
				+ ", tp.is_font_preinstalled is_font_preinstalled, tp.is_font_downloaded is_font_downloaded, tp.dl_fonts_file_name dl_fonts_file_name"

				+ " from template_table tp inner join background_table bg on tp.background_name = bg.name " + WHERE_CONDITION;

		return mDb.rawQuery(query, ARGS);
	}

	/**
	 * An empty list gives "not in()", which excludes nothing. For example, [30, 29,
	 * 28] gives "not in('30','29','28')".
	 */
	private String buildNotInClause(List<Integer> fresh) {
		String s = "not in(";
		if (fresh.isEmpty()) {
			return s + ")";
		}
		s += "'" + fresh.get(0) + "'";
		for (int i = 1; i < fresh.size(); i++) {
			s += ",'" + fresh.get(i) + "'";
		}
		return s + ")";
	}

	/**
	 * Takes the highest sort numbers across all templates except 'none', whether or not they have
	 * thumbnails, breaking ties by name descending. Because exclusion works by number, any
	 * template sharing one of these numbers is dropped from category views too.
	 */
	private List<Integer> getTopSortNumbers(SQLiteDatabase db, int limit) {
		final String sql = "select sort_no from template_table where name <> 'none' order by sort_no desc, name desc limit "
				+ limit;
		final Cursor cursor = db.rawQuery(sql, null);
		List<Integer> list = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			list.add(cursor.getInt(0));
		}

		if (cursor != null) {
			try {
				cursor.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * Builds a one-row subquery whose column, named after the category, is 1 when any template has
	 * that category_name and 0 otherwise.
	 */
	private static String buildCategoryCountQuery(String category) {
		return "select count(*) > 0 as " + category + " from template_table where category_name = '" + category + "'";
	}

	/**
	 * Cross-joins four one-row subqueries and adds their 0/1 columns, which Category's toString
	 * text names. The result is true only when the sum is 4, that is, when event, season, simple
	 * and none all exist; "fresh" isn't checked. For example, with no "none" rows the sum is 3, so
	 * the result is false.
	 */
	public boolean hasAllCategories() {
		boolean result = false;

		final String[] EVERY_CATEGORIES = new String[] { Category.EVENT.toString(), Category.SEASON.toString(), Category.SIMPLE.toString(), Category.NORMAL.toString() };

		final String query = "select " + Category.EVENT + " + " + Category.SEASON + " + " + Category.SIMPLE + " + " + Category.NORMAL + " from (" + buildCategoryCountQuery(EVERY_CATEGORIES[0]) + ")," + "(" + buildCategoryCountQuery(EVERY_CATEGORIES[1]) + ")," + "("
				+ buildCategoryCountQuery(EVERY_CATEGORIES[2]) + ")," + "(" + buildCategoryCountQuery(EVERY_CATEGORIES[3]) + ")";

		final Cursor cursor = mDb.rawQuery(query, null);
		final int COUNT_COLUMN_IDX = 0;

		if (cursor.getCount() >= 1) {
			cursor.moveToFirst();
			final int exists = cursor.getInt(COUNT_COLUMN_IDX);
			cursor.close();
			result = (exists == 4);
		}

		return result;
	}

	/**
	 * Counts templates with is_new_device = 1 whose category_name equals this category's text
	 * exactly, so SEASON doesn't count event templates here. Templates holding the top FRESH_LIMIT
	 * sort numbers are excluded, and thumbnails aren't required.
	 */
	public boolean hasNewTemplates(Category category) {
		boolean result = false;
		final String query = "select count(*) from template_table where is_new_device = 1 and category_name = '" + category + "' and sort_no "
				+ buildNotInClause(getTopSortNumbers(mDb, FRESH_LIMIT));

		final Cursor cursor = mDb.rawQuery(query, null);
		final int COUNT_COLUMN_IDX = 0;

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			final int existsNewTemplates = cursor.getInt(COUNT_COLUMN_IDX);
			cursor.close();

			result = existsNewTemplates > 0;
		}

		return result;
	}

	/**
	 * Fills only id and thumbFileName. Returns an empty list when every row has a thumbnail, and
	 * null if the query throws.
	 */
	public ArrayList<TemplateInfo> getTemplatesWithoutThumb() {
		final String query = "select rowid , name, thumb_file_name from template_table where local_thumb_file_path is null";
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(query, null);
			ArrayList<TemplateInfo> ret = new ArrayList<TemplateInfo>();
			while (cursor.moveToNext()) {
				TemplateInfo templateInfo = new TemplateInfo();
				templateInfo.id = cursor.getInt(0);
				templateInfo.thumbFileName = cursor.getString(2);
				ret.add(templateInfo);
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

	public int getIdByName(String courseName) {
		int id = -1;
		Cursor cr = null;
		try {
			final String sql = "select rowid _id from template_table where name = ?";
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

	public boolean existsByName(String templateName) {
		return getIdByName(templateName) >= 1;
	}

	/**
	 * Parses the newest update_date among rows with is_new = 1 as yyyy-MM-dd HH:mm:ss in the
	 * default time zone, returning epoch milliseconds. Returns -1 when no such row exists or
	 * parsing fails.
	 */
	@Override
	public long getTimestamp() {
		long timestamp = -1;
		Cursor cursor = null;
		try {
			final String sql = "select update_date from template_table where is_new = 1 order by update_date desc limit 1";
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

	/**
	 * A missing key reads as 0, which is below minDataVersion, so the result stays true until
	 * markCategoryDownloadDone stores minDataVersion.
	 */
	public static boolean isCategoryDownloadRequired(Context context) {
		boolean result = true;

		SharedPreferences pref = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		try {
			// For example, with minDataVersion at 69, a stored 68 gives true, while 69 or more
			// gives false.
			result = pref.getInt(SHARED_PREF_KEY_IS_NOT_DOWNLOAD_CATEGORY, 0) < minDataVersion ? true : false;
		} catch (ClassCastException e) {
			// the same key may hold a boolean instead of a version number
			result = pref.getBoolean(SHARED_PREF_KEY_IS_NOT_DOWNLOAD_CATEGORY, true);
		}

		return result;
	}

	/**
	 * Writes minDataVersion under the key and file that isCategoryDownloadRequired reads, so that
	 * method then returns false until minDataVersion is raised. commit writes synchronously.
	 */
	public static void markCategoryDownloadDone(Context context) {
		SharedPreferences pref = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		pref.edit().putInt(SHARED_PREF_KEY_IS_NOT_DOWNLOAD_CATEGORY, minDataVersion).commit();
	}

	/**
	 * Uses the PREF_KEY preference file, which is separate from the TAG file holding the category
	 * flag.
	 */
	public static void saveDataVersion(Context context, int version) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt(CURRENT_DATA_VER, version);
		editor.commit();
	}

	/**
	 * This also names the SharedPreferences file for the category flag. Renaming the class would
	 * make isCategoryDownloadRequired read a new, empty file and return true.
	 */
	@SuppressWarnings("unused")
	private static final String TAG = TemplateTableDao.class.getSimpleName();

	/**
	 * Raising this value makes isCategoryDownloadRequired return true again on devices that stored
	 * a lower one.
	 */
	private static int minDataVersion = 69;

	/**
	 * The number of top sort numbers that category views and hasNewTemplates leave out.
	 */
	private static final int FRESH_LIMIT = 6;
	private static final String PREF_KEY = "gettemplatelist";
	private static final String CURRENT_DATA_VER = "current_data_ver_tmp";

	private static final String SHARED_PREF_KEY_IS_NOT_DOWNLOAD_CATEGORY = "not_download_category";
	private SQLiteDatabase mDb;
}
