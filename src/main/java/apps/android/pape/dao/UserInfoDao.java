/*
 * Reads the first row of userL, one of the tables that BaseDao's clear statements empty, into a
 * UserInfo.
 */
package apps.android.pape.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.android.pape.model.UserInfo;

public class UserInfoDao extends BaseDao {

    public UserInfoDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Columns are looked up by name. When userL has no rows, the UserInfo is returned with no
     * fields set.
     */
    public UserInfo getUserInfo() {
        Cursor cur = database.rawQuery("SELECT * FROM userL", null);
        UserInfo userInfo = new UserInfo();
        if (cur.moveToFirst()) {
            userInfo.userId = cur.getString(cur.getColumnIndex("user_id"));
            userInfo.sex = cur.getString(cur.getColumnIndex("sex"));
            userInfo.lastloginDate = cur.getString(cur.getColumnIndex("lastlogin_date"));
            userInfo.registDate = cur.getString(cur.getColumnIndex("regist_date"));
            userInfo.updateDate = cur.getString(cur.getColumnIndex("update_date"));
        }
        cur.close();
        return userInfo;
    }
}
