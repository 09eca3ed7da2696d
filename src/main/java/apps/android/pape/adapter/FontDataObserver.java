/*
 * Posts a FontRequeryTask to the adapter's mUiHandler on each change notification, so the cursor
 * requery and list refresh run on that handler's thread.
 */
package apps.android.pape.adapter;

import android.database.DataSetObserver;

/**
 * Dataset observer to handle font data changes.
 */
class FontDataObserver extends DataSetObserver {
    final FontListAdapter adapter;

    FontDataObserver(FontListAdapter fontListAdapter) {
        this.adapter = fontListAdapter;
    }

    /**
     * @see android.database.DataSetObserver#onChanged()
     */
    @Override
    public void onChanged() {
        adapter.mUiHandler.post(new FontRequeryTask(this));
    }
}
