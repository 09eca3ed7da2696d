/*
 * Stores server notices in notice_log_table and tracks which ones have been read. PhotoEditInfo
 * serves as the carrier for a notice: index holds notification_id, filterName the title, colorName
 * the text, enabled the read flag, and finalName the create date. saveNotice upserts by
 * notification_id, the query methods page through notices or count and list unread ones, and
 * markAsRead flips read_flg for a batch of ids.
 */
package apps.android.pape.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.android.pape.model.PhotoEditInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeLogDao extends BaseDao {
    public NoticeLogDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Builds one placeholder per id. For ids 5, 7 and 9 the SQL ends in "in (?, ?, ?)", with
     * params "5", "7" and "9". A null or empty list returns 1 without touching the database.
     */
    public int markAsRead(List<Integer> noticeIdList) {
        if (noticeIdList == null || noticeIdList.size() == 0) return 1;
        String sql = "update notice_log_table set read_flg = 1 where notification_id in (?";
        String[] params = new String[noticeIdList.size()];
        params[0] = String.valueOf(noticeIdList.get(0));

        for (int i = 1; i < noticeIdList.size(); i++) {
            sql += ", ?";
            params[i] = String.valueOf(noticeIdList.get(i));
        }
        sql += ")";

        database.execSQL(sql, params);
        return 1;
    }

    /**
     * Returns every unread notification_id in query order, or an empty list when none is unread.
     */
    public List<Integer> getUnreadIds() {
        Cursor cur = database.rawQuery("select notification_id from notice_log_table where read_flg = 0", new String[]{});
        List<Integer> idList = new ArrayList<Integer>();
        if (cur.moveToFirst()) {
            idList.add(cur.getInt(0));
            while (cur.moveToNext()) {
                idList.add(cur.getInt(0));
            }
        }
        cur.close();
        return idList;
    }

    /**
     * readFlg is inlined into the SQL as an int. count always yields one row, so the result is 0
     * only when nothing matches.
     */
    public int countByReadFlag(int readFlg) {
        int cnt = 0;
        Cursor cur = database.rawQuery("select count(notification_id) as cnt from notice_log_table where read_flg = " + readFlg, new String[]{});
        if (cur.moveToNext()) {
            cnt = cur.getInt(0);
        }
        cur.close();
        return cnt;
    }

    /**
     * Pages through notices newest id first. With limit 20 and offset 40, it returns the 41st to
     * 60th newest notices.
     */
    public List<PhotoEditInfo> queryNotices(int limit, int offset) {
        Cursor cur = database.rawQuery(
                "select notification_id, notice_title, notice_text, read_flg, create_date " +
                        "from notice_log_table " +
                        "order by notification_id desc " +
                        "limit ? offset ?",
                new String[]{String.valueOf(limit), String.valueOf(offset)}
        );
        List<PhotoEditInfo> noticeList = new ArrayList<PhotoEditInfo>();
        while (cur.moveToNext()) {
            PhotoEditInfo notice = new PhotoEditInfo();
            notice.setIndex(cur.getInt(0));
            notice.setFilterName(cur.getString(1));
            notice.setColorName(cur.getString(2));
            notice.setEnabled(cur.getInt(3) == 1);
            notice.setFinalName(cur.getString(4));

            noticeList.add(notice);
        }

        cur.close();
        return noticeList;
    }

    /**
     * An existing notice keeps its read_flg, so re-saving it never marks it unread again. A new
     * notice takes its read flag from isEnabled, with image_flg set to "0" and image_url and
     * display_type set to empty strings. Always returns 0.
     */
    public int saveNotice(PhotoEditInfo notice) {
        Cursor cur = database.rawQuery("select notification_id from notice_log_table where notification_id = ?", new String[]{String.valueOf(notice.getIndex())});
        if (cur.moveToFirst()) {
            database.execSQL("update notice_log_table set " +
                    "   notice_title = ?, " +
                    "   notice_text = ?, " +
                    "   create_date = ? " +
                    "where notification_id = ?",
                    new String[]{notice.getFilterName(), notice.getColorName(), notice.getFinalName(), String.valueOf(notice.getIndex())}
            );
        } else {

            database.execSQL(
                    "insert into notice_log_table " +
                            "(notification_id, notice_title, notice_text, read_flg, create_date, image_flg, image_url, display_type) " +
                            "values (?, ?, ?, ?, ?, ?, ?,?)",
                    new String[]{
                            String.valueOf(notice.getIndex()),
                            notice.getFilterName(),
                            notice.getColorName(),
                            notice.isEnabled() ? String.valueOf(1) : String.valueOf(0),
                            notice.getFinalName(),
                            "0",
                            "",
                            ""
                    }
            );
        }
        cur.close();
        return 0;
    }
}
