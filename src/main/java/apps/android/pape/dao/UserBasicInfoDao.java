/*
 * Keeps a one-row profile (user id, search id, nickname, image file id, invite code) in
 * user_basic_info_table. The constructor creates the table with a blank row, or migrates an older
 * table that lacks invite_code by saving its values, rebuilding the table and writing them back.
 * The setters update every row without a where clause. getUserBasicInfo returns the row only once
 * user_id is non-empty, and blanks otherwise.
 */
package apps.android.pape.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import apps.android.pape.application.PapeApplication;

import java.util.HashMap;
import java.util.Map;

public class UserBasicInfoDao extends BaseDao {
    public UserBasicInfoDao(SQLiteDatabase db, PapeApplication application) {
        super(db);
        try {
            // A failure here, usually because the table already exists, sends control to the
            // migration path below. A fresh table always starts with one row of empty strings.
            db.execSQL("create table user_basic_info_table (" +
                    "user_id TEXT, " +
                    "search_id TEXT, " +
                    "user_nickname TEXT, " +
                    "user_image_file_id INTEGER, " +
                    "invite_code TEXT" +
                    ")");
            db.execSQL("insert into user_basic_info_table " +
                    "(user_id, search_id, user_nickname, user_image_file_id, invite_code) values " +
                    "(?, ?, ?, ?, ?)"
                    , new String[]{"", "", "", "", ""});
        } catch (SQLException e) {
            // The table already exists: migrate it when the invite_code column is missing
            Cursor cur = db.rawQuery("select * from user_basic_info_table", new String[]{});
            Map<String, String> userMap = new HashMap<String, String>();
            // If the existing table has no rows, the invite_code check is never reached, so the
            // table is dropped and rebuilt with one blank row.
            if (cur.moveToFirst()) {
                // Tables that already have the current columns are left as they are.
                if (cur.getColumnIndex("invite_code") != -1) {
                    cur.close();
                    return;
                }
                if (cur.getColumnIndex("user_id") != -1) {
                    userMap.put("user_id", cur.getString(cur.getColumnIndex("user_id")));
                }
                if (cur.getColumnIndex("search_id") != -1) {
                    userMap.put("search_id", cur.getString(cur.getColumnIndex("search_id")));
                }
                if (cur.getColumnIndex("user_nickname") != -1) {
                    userMap.put("user_nickname", cur.getString(cur.getColumnIndex("user_nickname")));
                }
                if (cur.getColumnIndex("user_image_file_id") != -1) {
                    userMap.put("user_image_file_id", cur.getString(cur.getColumnIndex("user_image_file_id")));
                }
            }
            cur.close();
            // The old row's values are held in userMap at this point, so dropping the table loses
            // only columns outside the four copied ones.
            db.execSQL("drop table user_basic_info_table");

            db.execSQL("create table if not exists user_basic_info_table (" +
                    "user_id TEXT, " +
                    "search_id TEXT, " +
                    "user_nickname TEXT, " +
                    "user_image_file_id INTEGER, " +
                    "invite_code TEXT" +
                    ")");
            db.execSQL("insert into user_basic_info_table " +
                    "(user_id, search_id, user_nickname, user_image_file_id, invite_code) values " +
                    "(?, ?, ?, ?, ?)"
                    , new String[]{"", "", "", "", ""});
            // Values are written back through the setters after the blank row is inserted. Each
            // setter updates that single row.
            if (userMap.get("user_id") != null) {
                setUserId(userMap.get("user_id"));
            }
            if (userMap.get("search_id") != null) {
                setSearchId(userMap.get("search_id"));
            }
            if (userMap.get("user_nickname") != null) {
                setUserNickname(userMap.get("user_nickname"));
            }
            if (userMap.get("user_image_file_id") != null) {
                // Written with a raw update because setUserImageFileId takes a long, while the
                // saved value is a string.
                database.execSQL("update user_basic_info_table set user_image_file_id = ?", new String[]{userMap.get("user_image_file_id")});
            }
        }
    }

    /**
     * Sets user_id on every row. When the new id is non-empty, it also deletes any row whose
     * user_id is the empty string. Always returns 1.
     */
    public int setUserId(String userId) {
        database.execSQL("update user_basic_info_table set user_id = ?", new String[]{userId});
        if (!"".equals(userId)) {
            database.execSQL("delete from user_basic_info_table where user_id = ?", new String[]{""});
        }
        return 1;
    }

    public int setUserImageFileId(long imageFileId) {
        database.execSQL("update user_basic_info_table set user_image_file_id = ?", new String[]{String.valueOf(imageFileId)});
        return 1;
    }

    public int setUserNickname(String nickname) {
        database.execSQL("update user_basic_info_table set user_nickname = ?", new String[]{nickname});
        return 1;
    }

    public int setSearchId(String searchId) {
        database.execSQL("update user_basic_info_table set search_id = ?", new String[]{searchId});
        return 1;
    }

    public int setInviteCode(String inviteCode) {
        database.execSQL("update user_basic_info_table set invite_code = ?", new String[]{inviteCode});
        return 1;
    }

    /**
     * Only a row with a non-empty user_id is returned. Otherwise every key maps to an empty
     * string, so callers always get the same five keys. user_image_file_id comes back as text.
     */
    public Map<String, String> getUserBasicInfo() {
        Cursor cur = database.rawQuery(
                "select " +
                        "user_id, " +
                        "search_id, " +
                        "user_nickname, " +
                        "user_image_file_id, " +
                        "invite_code " +
                        "from user_basic_info_table where user_id != ?",
                new String[]{""}
        );
        Map<String, String> basicInfoMap = new HashMap<String, String>();
        if (cur.moveToFirst()) {
            basicInfoMap.put("user_id", cur.getString(0));
            basicInfoMap.put("search_id", cur.getString(1));
            basicInfoMap.put("user_nickname", cur.getString(2));
            basicInfoMap.put("user_image_file_id", cur.getString(3));
            basicInfoMap.put("invite_code", cur.getString(4));
            cur.close();
        } else {
            basicInfoMap.put("user_id", "");
            basicInfoMap.put("search_id", "");
            basicInfoMap.put("user_nickname", "");
            basicInfoMap.put("user_image_file_id", "");
            basicInfoMap.put("invite_code", "");
            cur.close();
        }
        return basicInfoMap;
    }
}
