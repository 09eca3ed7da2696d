/*
 * Base class for the DAOs: it holds the SQLite handle that subclasses query through, and a shared
 * set of delete statements.
 */
package apps.android.pape.dao;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
    protected SQLiteDatabase database = null;

    public BaseDao(SQLiteDatabase db) {
        database = db;
    }

    /**
     * None of these has a where clause, so each one empties its whole table.
     */
    protected final static String[] clearStatements = {
            "DELETE FROM userL",
            "DELETE FROM decopackL",
            "DELETE FROM decoL",
            "DELETE FROM deco_detailL",
            "DELETE FROM cacheL"
    };
}
