/*
 * Lets UI code register DataSetObservers on a DAO. Subclasses call notifyObservers after a write,
 * and each registered observer's onChanged runs.
 */
package apps.android.pape.dao;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;

public class ObservableDao extends BaseDao {

    private DataSetObservable observable = new DataSetObservable();

    public ObservableDao(SQLiteDatabase db) {
        super(db);
    }

    public void registerObserver(DataSetObserver dataSetObserver) {
        observable.registerObserver(dataSetObserver);
    }

    public void unregisterAll() {
        observable.unregisterAll();
    }

    /**
     * Calls are synchronous, on the caller's thread.
     */
    protected void notifyObservers() {
        observable.notifyChanged();
    }
}
