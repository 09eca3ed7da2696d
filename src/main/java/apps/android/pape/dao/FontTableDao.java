/*
 * Keeps the font catalogue in font_table in step with a server font list and with local downloads.
 * saveFontList upserts each FontInfo by name in one transaction, then derives the new-device and
 * download flags from what the rows now hold. The single-purpose updaters change one or two
 * columns. Each write that completes calls notifyObservers, so registered DataSetObservers can
 * requery. The read methods return a display cursor, the fonts that still need a sample image, a
 * rowid lookup, and the newest update time of fonts flagged new.
 */
package apps.android.pape.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import apps.android.common.util.FontInfo;
import apps.android.pape.activity.papeeditactivity.widget.Timestamped;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FontTableDao extends ObservableDao implements Timestamped {

    /**
     * Same handle that is passed to the superclass as database; every query in this class goes
     * through this reference.
     */
    private final SQLiteDatabase db;

    public FontTableDao(SQLiteDatabase db) {
        super(db);
        this.db = db;
    }

    /**
     * Records where a font file was stored and flags it as downloaded, matching rows by
     * font_file_name rather than name. Returns 1 on success and 2 if the SQL throws, in which case
     * observers are not notified.
     */
    public int markDownloaded(String fileName, String filePath) {
        try {
            db.execSQL("update font_table set local_file_path = ?, " +
                    " is_downloaded = ? " +
                    " where font_file_name = ?",
                    new Object[]{filePath, 1, fileName});
            notifyObservers();
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    /**
     * The flag is inlined as a literal 1 or 0 while name is bound. Returns 1 on success and 2 on
     * failure.
     */
    public int updateNewDeviceFlag(String name, boolean isNewDevice) {
        try {
            db.execSQL("update font_table set is_new_device = " + (isNewDevice ? 1 : 0) + " where name = ?",
                    new Object[]{name});
            notifyObservers();
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    /**
     * The upserts and both flag passes commit together or not at all. On an exception, return 2
     * runs the finally block without setTransactionSuccessful, so everything rolls back and
     * observers are not told. Success returns 0, unlike the 1 returned by the other writers.
     */
    public int saveFontList(List<FontInfo> fontInfoList) {
        db.beginTransaction();
        try {
            try {
                for (FontInfo fontInfo : fontInfoList) {
                    upsertFont(fontInfo);
                }
                // Must run after the upserts. The insert in upsertFont leaves is_new_device out,
                // so newly added rows pick up their is_new value here.
                fillNullNewDeviceFlags();
                // Runs over the whole table, not just the fonts in the list, so any row without a
                // local path ends up with is_downloaded 0.
                resetDownloadFlags();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        } finally {
            db.endTransaction();
        }
        notifyObservers();
        return 0;
    }

    /**
     * Only rows where is_new_device is still null are touched, so a value already set through
     * updateNewDeviceFlag survives later list saves.
     */
    private void fillNullNewDeviceFlags() {
        db.execSQL("update font_table set is_new_device = " +
                "is_new " +
                "where is_new_device is null");
    }

    /**
     * Both an empty string and null count as having no local file.
     */
    private void resetDownloadFlags() {
        db.execSQL("update font_table set is_downloaded = 0 " +
                "where local_file_path = '' " +
                "or local_file_path is null");
    }

    /**
     * Entries with a null or empty sampleImgPath are skipped. Rows are matched by rowid through
     * fontInfo.id, as filled by queryFontsWithoutSampleImage. All updates share one transaction;
     * returns 1 on success and 2 on failure with a rollback.
     */
    public int updateSampleImagePaths(ArrayList<FontInfo> fontInfos) {
        db.beginTransaction();
        try {
            try {
                for (FontInfo fontInfo : fontInfos) {
                    if (!TextUtils.isEmpty(fontInfo.sampleImgPath)) {
                        db.execSQL("update font_table set sample_img_path = ? " +
                                "where rowid = " +
                                fontInfo.id,
                                new Object[]{fontInfo.sampleImgPath});

                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        } finally {
            db.endTransaction();
        }
        notifyObservers();
        return 1;
    }

    /**
     * Uses name as the key: if a row exists, it updates the server-supplied columns and leaves
     * local_file_path, sample_img_path and the device flags alone. Otherwise it inserts a full
     * row, including the local and sample-image paths. An SQLException here is printed and
     * swallowed, so saveFontList carries on with the next font.
     */
    private void upsertFont(FontInfo fontInfo) {
        Cursor cur = db.rawQuery("select name from font_table where name = ?", new String[]{fontInfo.name});
        try {
            if (cur.moveToFirst()) {
                db.execSQL("update font_table set " +
                        "font_file_name = ?, " +
                        "family_name = ?, " +
                        "sample_img_name = ?, " +
                        " sample_text = ?, " +
                        "sort_no = ?, " +
                        "is_new = ?, " +
                        "is_preinstalled = ? " +
                        "where name = ?",
                        new Object[]{fontInfo.fontFileName,
                                fontInfo.familyName,
                                fontInfo.sampleImgName,
                                fontInfo.sampleText,
                                fontInfo.sortNo,
                                fontInfo.isNew ? 1 : 0,
                                fontInfo.isPreinstalled ? 1 : 0,
                                fontInfo.name});
            } else {
                db.execSQL("insert into font_table " +
                        "(name, font_file_name, family_name, local_file_path, sample_img_name, sample_img_path, sample_text, sort_no, is_new, is_preinstalled) " +
                        "values (?, ?, ?, ?, ?, ?, ?, ?, ?,?)",
                        new Object[]{fontInfo.name,
                                fontInfo.fontFileName,
                                fontInfo.familyName,
                                fontInfo.localFilePath,
                                fontInfo.sampleImgName,
                                fontInfo.sampleImgPath,
                                fontInfo.sampleText,
                                fontInfo.sortNo,
                                fontInfo.isNew ? 1 : 0,
                                fontInfo.isPreinstalled ? 1 : 0});
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }
    }

    /**
     * rowid is aliased to _id, the column Android's CursorAdapter expects. Rows are ordered by
     * sort_no, highest first. The caller owns the returned cursor and must close it.
     */
    public Cursor queryDisplayFonts() {
        return db.rawQuery("select " +
                        "rowid _id, " +
                        "name, " +
                        "font_file_name, " +
                        "local_file_path," +
                        "sample_img_name," +
                        "sample_img_path," +
                        "sample_text," +
                        "sort_no," +
                        "is_new_device," +
                        "is_preinstalled," +
                        "is_downloaded " +
                        "from font_table where name not in('utsukushi','01flopdesign','rocksalt') and is_preinstalled=1 or is_downloaded=1 or sample_img_path is not null " +
                        "order by sort_no desc"
                , null
        );
    }

    /**
     * Fills only id (the rowid) and sampleImgName in each FontInfo, which is all that
     * updateSampleImagePaths needs later. Returns an empty list when there are no matches and null
     * if the query fails.
     */
    public ArrayList<FontInfo> queryFontsWithoutSampleImage() {
        Cursor cur = null;
        try {
            cur = db.rawQuery("select " +
                            "rowid , " +
                            "name, " +
                            "sample_img_name " +
                            "from font_table where is_preinstalled=0 and sample_img_path is null"
                    , null
            );
            ArrayList<FontInfo> fontInfos = new ArrayList<FontInfo>();
            while (cur.moveToNext()) {
                FontInfo fontInfo = new FontInfo();
                fontInfo.id = cur.getInt(0);
                fontInfo.sampleImgName = cur.getString(2);
                fontInfos.add(fontInfo);
            }
            return fontInfos;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
        }
        return null;
    }

    /**
     * Returns -1 when no font has that name or the query fails. Otherwise returns the first
     * matching row's rowid.
     */
    public int findRowId(String name) {
        Cursor cur = null;
        int rowId = -1;
        try {
            cur = db.rawQuery("select rowid _id from font_table where name = ?", new String[]{name});
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                rowId = cur.getInt(cur.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
        }
        return rowId;
    }

    /**
     * Returns the newest update_date among is_new fonts, parsed as year-month-day
     * hour:minute:second in the device's default time zone, in epoch milliseconds. Returns -1 if
     * there is no such row or the text does not parse.
     */
    @Override
    public long getTimestamp() {
        long result = -1;
        Cursor cur = null;
        try {
            cur = db.rawQuery("select update_date from font_table where is_new = 1 order by update_date desc limit 1", null);
            if (cur.moveToFirst()) {
                String dateStr = cur.getString(0);
                Log.d("FontTableDao", "latest updated time is " + dateStr);
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
                result = date.getTime();
            }
        } catch (Exception e) {
            Log.d("FontTableDao", "failed to get latest updated date:" + e.getMessage());
        } finally {
            if (cur != null) cur.close();
        }
        return result;
    }
}
