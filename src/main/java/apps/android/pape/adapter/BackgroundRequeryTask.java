package apps.android.pape.adapter;

import android.database.Cursor;

/**
 * Task to run on UI thread when background list data changed.
 */
class BackgroundRequeryTask implements Runnable {
    final BackgroundDataObserver observer;

    BackgroundRequeryTask(BackgroundDataObserver observer) {
        this.observer = observer;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Does nothing once the cursor is gone. Runs a blocking requery and then refreshes the list.
        Cursor c = observer.adapter.getCursor();
        if (c == null) {
            return;
        }
        c.requery();
        observer.adapter.notifyDataSetChanged();
    }
}
