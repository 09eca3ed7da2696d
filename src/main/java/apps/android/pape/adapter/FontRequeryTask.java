package apps.android.pape.adapter;

import android.database.Cursor;

/**
 * Task to run on UI thread when font data changed.
 */
class FontRequeryTask implements Runnable {
    final FontDataObserver observer;

    FontRequeryTask(FontDataObserver observer) {
        this.observer = observer;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Does nothing once FontListAdapter.close() has nulled the cursor.
        Cursor c = observer.adapter.getCursor();
        if (c == null) {
            return;
        }
        c.requery();
        observer.adapter.notifyDataSetChanged();
    }
}
