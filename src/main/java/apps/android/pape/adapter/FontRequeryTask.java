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
        // FontListAdapter.close() nulls the cursor, so this must not run after close.
        Cursor c = observer.adapter.getCursor();
        c.requery();
        observer.adapter.notifyDataSetChanged();
    }
}
