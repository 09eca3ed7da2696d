/*
 * Creates sns_init_table if needed and makes sure it holds exactly one row of share defaults, all
 * off at first. The setters update that row without a where clause.
 */
package apps.android.pape.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SnsInitDao extends BaseDao {

    public SnsInitDao(SQLiteDatabase db) {
        super(db);

        // スキーマ新規作成
        try {
            // Errors from table creation are ignored; the select below still needs the table to
            // exist.
            db.execSQL("create table if not exists sns_init_table ("
                    + "facebook INTEGER NOT NULL DEFAULT 0, " // facebookシェアの初期状態の設定 0:off 1:on
                    + "twitter INTEGER NOT NULL DEFAULT 0, " // twitterシェアの初期状態の設定 0:off 1:on
                    + "mixi INTEGER NOT NULL DEFAULT 0, " // mixiシェアの初期状態の設定 0:off 1:on
                    + "ameba INTEGER NOT NULL DEFAULT 0, " // amebaシェアの初期状態の設定 0:off 1:on
                    + "renren INTEGER NOT NULL DEFAULT 0, " // renrenシェアの初期状態の設定 0:off 1:on
                    + "weibo INTEGER NOT NULL DEFAULT 0" // weiboシェアの初期状態の設定 0:off 1:on
                    + ")");
        } catch (SQLException e) {
        }

        // 初期データ
        Cursor cur = db.rawQuery("select facebook, twitter, mixi, ameba, renren, weibo from sns_init_table", new String[]{});

        // データがない場合にはインサートする
        if (!cur.moveToFirst()) {
            // Seeds the row only when the table is empty, so saved settings survive each
            // construction.
            db.execSQL("insert into sns_init_table values(0, 0, 0, 0, 0, 0)");
        }
        cur.close();
    }

    /**
     * The update has no where clause, so it sets the flag on every row, which is the single seeded
     * row. Always returns 1.
     */
    public int setFacebookShared(boolean isShared) {
        if (isShared) {
            database.execSQL("update sns_init_table set facebook = 1");
        } else {
            database.execSQL("update sns_init_table set facebook = 0");
        }
        return 1;
    }

    /**
     * Same single-row pattern as setFacebookShared, for the twitter column.
     */
    public int setTwitterShared(boolean isShared) {
        if (isShared) {
            database.execSQL("update sns_init_table set twitter = 1");
        } else {
            database.execSQL("update sns_init_table set twitter = 0");
        }
        return 1;
    }
}
