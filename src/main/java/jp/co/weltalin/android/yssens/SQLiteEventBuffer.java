/*
 * Keeps logged events in the SQLite table EventLog so they are held until sent. appendToDB writes
 * one row through a precompiled INSERT and marks the buffer dirty. prepareToFlush reads up to 40
 * of the oldest rows back as JSON and collects their IDs, and deleteRows removes rows by ID. trim
 * and isFull hold the row count to the capacity. The database handle, both compiled statements and
 * the prepared and ready flags are shared state: the constructor sets them up and cleanup tears
 * them down. A failure caught in the write, read, delete or trim methods calls cleanup and then
 * asks EventFlusher for a flush.
 */
package jp.co.weltalin.android.yssens;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SQLiteEventBuffer extends EventBuffer {
    // Event Buffer 保存用 SQLite テーブルを作成するためのSQL
    static final String[] CREATE_STATEMENTS = {
        "DROP TABLE IF EXISTS RowCount;",
        "DROP TRIGGER IF EXISTS test_trigger_update;",
        "DROP TRIGGER IF EXISTS test_trigger_del;",
        "CREATE TABLE IF NOT EXISTS EventLog (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIMESTAMP INTEGER, TIMESTAMP_MS INTEGER, ETYPE INTEGER, SPACEID INTEGER, PAGEPARAMS TEXT, LINKDATA TEXT, CLICKINFO TEXT, LOGLEVEL INTEGER, RESERVED TEXT);",
        "CREATE INDEX IF NOT EXISTS eventlog_ts_idx ON EventLog (timestamp ASC);",
    };

    private SQLiteDatabase database = null;
    private DatabaseHelper dbHelper = null;
    /**
     * Most rows kept in EventLog; trim deletes anything beyond it and isFull compares against it.
     */
    private int capacity = 256;
    private SQLiteStatement insertStatement = null;
    private SQLiteStatement countStatement = null;
    /**
     * True only between compiling both statements and cleanup.
     */
    private boolean prepared = false;

    public SQLiteEventBuffer(int capacity) {
        try {
            // SQLite connection が既にあれば何もしない
            if (database != null) {
                SdkLog.log("dbpointer 作成済み");
                return;
            }

            // バッファ容量サイズ設定（5から256まで）
            this.capacity = capacity;
            if (this.capacity < 5) {
                this.capacity = 5;
            } else if (this.capacity > 256) {
                this.capacity = 256;
            }

            synchronized(this) {
                // DB Helper を作成し、開く
                dbHelper = new DatabaseHelper(SdkContext.getInstance().context);
                // getWritableDatabase creates the file and runs DatabaseHelper.onCreate on first
                // use. If it or a compile throws, the catch below leaves database null and ready
                // false.
                database = dbHelper.getWritableDatabase();

                // prepared statement を用意する
                insertStatement = database.compileStatement("INSERT INTO EventLog (ID, TIMESTAMP, TIMESTAMP_MS, ETYPE, SPACEID, PAGEPARAMS, LINKDATA, CLICKINFO, LOGLEVEL, RESERVED) VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                countStatement = database.compileStatement("SELECT COUNT(id) FROM EventLog");
                prepared = true;
            }

            // ready is set only once the database and both statements exist, and init runs after
            // that.
            ready = true;

            init();
        } catch(Exception e) {
            database = null;
            ready = false;
            SdkLog.log("YSSensSQLiteEventBuffer.YSSensSQLiteEventBuffer", e);
        }
    }

    @Override
    public void cleanup() {
        try {
            // Teardown runs in this order: clear ready, empty the queue, push one DUMMY event,
            // then close both statements before the database. Nulling database makes isOpen return
            // false afterwards.
            ready = false;

            // キューを空にする
            if (queue != null) {
                queue.clear();
            }

            // ダミーLogEventを追加
            LogEvent ev = new LogEvent();
            ev.set(EventType.DUMMY, 0L, null, null, null);
            enqueue(ev);

            if (insertStatement != null) {
                insertStatement.close();
                insertStatement = null;
            }
            if (countStatement != null) {
                countStatement.close();
                countStatement = null;
            }
            if ((database != null) && (database.isOpen())) {
                database.close();
            }
            prepared = false;
            database = null;
            dbHelper = null;
        } catch(Exception e) {
            SdkLog.log("YSSensSQLiteEventBuffer.cleanup", e);
        }
    }

    @Override
    public void deleteRows(ArrayList idsArray) {
        try {
            if (this.isOpen()) {
                // IDs are joined with ',', so ids 3, 4 and 7 give rowid IN (3,4,7). This matches
                // ID because an INTEGER PRIMARY KEY column is the rowid.
                String ids = "rowid IN (" + SdkLog.join(idsArray, ',') + ")";
                database.delete("EventLog", ids, null);
            }
        } catch (Exception e) {
            // On failure cleanup drops the connection and a flush is requested, so later calls see
            // isOpen false and skip SQL.
            cleanup();
            flush();
            SdkLog.log("YSSensSQLiteEventBuffer.delete", e);
        }
    }

    @Override
    public void enqueue(LogEvent ev) {
        // A null event or a missing queue is ignored silently.
        if ((queue == null) || ( ev == null)) { return; }
        queue.offer(ev);
    }

    @Override
    public void prepareToFlush(JSONArray arr, ArrayList rowidList, int limit) {
        Cursor cursor = null;
        try {
            if (this.isOpen()) {
                // Ordering by the autoincrement ID returns rows in insertion order, oldest first.
                cursor = database.rawQuery("SELECT ID, TIMESTAMP, TIMESTAMP_MS, ETYPE, SPACEID, PAGEPARAMS, LINKDATA, CLICKINFO, LOGLEVEL, RESERVED FROM EventLog ORDER BY ID ASC", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int cnt = 0;
                    while( cursor.isAfterLast() == false) {
                        // At most 40 rows are read per call; the rest stay for the next call.
                        if (cnt >= 40) { break; }

                        // 1つのLogEventを起こす
                        long rowid = cursor.getLong(0);
                        long ts = cursor.getLong(1);
                        int ts_ms = cursor.getInt(2);
                        long etypeInt = cursor.getLong(3);
                        long spaceid = cursor.getLong(4);
                        long loglevelInt = cursor.getLong(8);
                        String sPgPrm = cursor.getString(5);
                        String sLnkDt = cursor.getString(6);
                        String sclkInfo = cursor.getString(7);
                        String sRsv = cursor.getString(9);
                        if (sRsv != null) {
                            try {
                                JSONObject json = new JSONObject(sRsv);
                            } catch (JSONException e) {
                                SdkLog.log("YSSensSQLiteEventBuffer.prepareToFlush(1st)", e);
                            }
                        }

                        // The stored ordinal is cast to int and range-checked. A value such as -1,
                        // or one equal to values().length, falls back to EVENT instead of
                        // throwing.
                        int etypeInt_ = (int)etypeInt;
                        int ei = etypeInt_;
                        if ((etypeInt_ < 0) || (etypeInt_ > (EventType.values().length -1 ))) {
                            ei = EventType.EVENT.ordinal();
                        }

                        PageParams pgprm  = PageParams.fromString(sPgPrm);
                        LinkData lnkDt = LinkData.fromString(sLnkDt);
                        ClickInfo clk  = ClickInfo.fromString(sclkInfo);
                        LogEvent es = new LogEvent();

                        es.set(EventType.values()[ei], spaceid, pgprm, lnkDt, clk);
						// Timestamps go back onto the event as decimal strings, the same form
						// appendToDB parses with Long.valueOf.
						es.timestamp = String.valueOf(ts);
                        es.timestampMs = String.valueOf(ts_ms);
                        arr.put(es.toJson());
                        // IDs go into rowidList in the same order the JSON goes into arr, so index
                        // i of each refers to the same row.
                        rowidList.add((int)rowid);
                        cnt = cnt + 1;

                        cursor.moveToNext();
                    }
                    cursor.close();
                    // dirty is cleared only when the table yielded no rows; reading does not
                    // remove rows.
                    if (cnt == 0) {
                        dirty = false;
                    }
                }
            }
        } catch (Exception e) {
            // The exception may come before the close above, so the cursor is closed here if still
            // open.
            if ((cursor != null) && !cursor.isClosed()) {
                cursor.close();
            }
            cleanup();
            flush();
            SdkLog.log("YSSensSQLiteEventBuffer.prepareToFlush(2nd)", e);
        }
    }

    @Override
    public void trim() {
        try {
            if (this.isOpen()) {
                int count = getRowCount();
                // With capacity 256 and 260 rows, dif is 4, so the four rows with the smallest
                // timestamp are deleted. A count at or below capacity deletes nothing.
                int dif = count - capacity;
                if (dif > 0) {
                    // timestampで古い順にトランケート
                    String  dt = "rowid IN (SELECT rowid FROM EventLog ORDER BY timestamp ASC LIMIT " + dif + ")";
                    database.delete("EventLog", dt, null);
                }
            }
        } catch (Exception e) {
            cleanup();
            flush();
            SdkLog.log("YSSensSQLiteEventBuffer.trim", e);
        }
    }

    @Override
    public void append(LogEvent evt) {
        appendToDB(evt);
    }

// EventLog を SQLite に追加
    public synchronized void appendToDB(LogEvent evt) {
        try{
            if (this.isOpen()) {
                String s_pgprm = "";
                String s_linkdata = "";
                String s_clickinfo = "";

                // insertStatement is nulled by cleanup, so a write after teardown is dropped.
                if (insertStatement == null) {
                    return;
                }

                // Timestamp, millisecond part and spaceId are strings on the event, parsed with
                // Long.valueOf. The type is stored as its enum ordinal, which prepareToFlush maps
                // back.
                insertStatement.bindLong(1, Long.valueOf(evt.timestamp));
                insertStatement.bindLong(2, Long.valueOf(evt.timestampMs));
                insertStatement.bindLong(3, evt.type.ordinal());
                insertStatement.bindLong(4, Long.valueOf(evt.spaceId));

                // Missing parts are stored as empty strings, not as NULL.
                if (evt.pageParams != null) {s_pgprm = evt.pageParams.serialize();}
                if (evt.linkData != null) {s_linkdata = evt.linkData.toJson().toString();}
                if (evt.clickInfo != null) {s_clickinfo = evt.clickInfo.serialize();}
                insertStatement.bindString(5, s_pgprm);
                insertStatement.bindString(6, s_linkdata);
                insertStatement.bindString(7, s_clickinfo);
                // Index 9 is the RESERVED column; toJson writes an empty JSON object there.
                insertStatement.bindString(9, toJson(evt));
                insertStatement.executeInsert();

                // dirty marks that rows wait to be sent; prepareToFlush clears it when it finds
                // none.
                dirty = true;
                SdkLog.log("SQLite への INSERT 完了");
            }
        } catch(SQLException e) {
            cleanup();
            flush();
            SdkLog.log("YSSensSQLiteEventBuffer.appendToDB", e);
        }
    }

    @Override
    public boolean isFull() {
        // When the database is closed or the count fails, getRowCount gives 0. Capacity is at
        // least 5, so isFull is then false.
        return (getRowCount() >= capacity);
    }

    @Override
    public boolean isOpen () {
        // Logs a warning on every failed check, which happens on each call made after cleanup.
        if ((database == null) || (database.isOpen() == false)) {
            SdkLog.warn("SQLite not open but attempt to access made.");
            return false;
        }
        return true;
    }

    @Override
    public void flush(){
        EventFlusher.requestFlush();
    }

    /**
     * Returns 0 when the database is closed, when countStatement is null, or when the query throws
     * SQLiteException. It shares the instance monitor with appendToDB.
     */
    synchronized int getRowCount() {
        int c = 0;
        if (isOpen() && (countStatement != null)) {
            try {
                c = (int)countStatement.simpleQueryForLong();
            } catch(SQLiteException e) {
                SdkLog.log("YSSensSQLiteEventBuffer.getRowCount", e);
            }
        }

        return c;
    }

    /**
     * Builds a fresh empty JSONObject, so the result is "{}" whatever ev holds.
     */
    static private String toJson(LogEvent ev) {
        JSONObject obj = new JSONObject();
        return obj.toString();
    }
}
