/*
 * Posts a TemplateRequeryTask to the adapter's mUiHandler on each change notification, so the
 * cursor requery and list refresh run on that handler's thread.
 */
package apps.android.pape.adapter;

import android.database.DataSetObserver;

/**
 * Dataset observer to handle template data changes.
 */
class TemplateDataObserver extends DataSetObserver {
    final TemplateListAdapter adapter;

    TemplateDataObserver(TemplateListAdapter templateListAdapter) {
        this.adapter = templateListAdapter;
    }

    /**
     * @see android.database.DataSetObserver#onChanged()
     */
    @Override
    public void onChanged() {
        adapter.mUiHandler.post(new TemplateRequeryTask(this));
    }
}
