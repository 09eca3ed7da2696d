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
        // TemplateListAdapter.close() nulls the cursor, so this must not run after close.
        Cursor c = observer.adapter.getCursor();
        c.requery();
        observer.adapter.notifyDataSetChanged();
    }
}
