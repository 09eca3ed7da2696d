/*
 * Opens the SQLite database "YSmartSensor" at schema version 1, builds the event table from
 * SQLiteEventBuffer's statement list when the file is first created, and on a version change only
 * drops the leftover RowCount table and triggers.
 */
package jp.co.weltalin.android.yssens;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// SQLite の接続を管理する
class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "YSmartSensor", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // Event Buffer 保存用 SQLite を作成する
        for (int i = 0; i< SQLiteEventBuffer.CREATE_STATEMENTS.length; i++) {
            // Statements run in array order, so the drops happen before EventLog and its index are
            // created.
            database.execSQL(SQLiteEventBuffer.CREATE_STATEMENTS[i]);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int  newVersion) {
        // 古いテーブルとトリガがのこっていたら削除する
        database.execSQL("DROP TABLE IF EXISTS RowCount;");
        database.execSQL("DROP TRIGGER IF EXISTS test_trigger_update;");
        database.execSQL("DROP TRIGGER IF EXISTS test_trigger_del;");
    }
}
