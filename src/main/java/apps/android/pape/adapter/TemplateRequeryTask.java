package apps.android.pape.adapter;

import android.database.Cursor;

/**
 * Task to run on UI thread when template data changed.
 */
class TemplateRequeryTask implements Runnable {
    final TemplateDataObserver observer;

    TemplateRequeryTask(TemplateDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // Does nothing once TemplateListAdapter.close() has nulled the cursor.
        Cursor c = observer.adapter.getCursor();
        if (c == null) {
            return;
        }
        c.requery();
        observer.adapter.notifyDataSetChanged();
    }
}
