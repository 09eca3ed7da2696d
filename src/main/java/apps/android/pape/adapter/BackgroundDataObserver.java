package apps.android.pape.adapter;

import android.database.DataSetObserver;

/**
 * Dataset observer to refresh the background list when its data changes.
 */
class BackgroundDataObserver extends DataSetObserver {
    /**
     * The adapter whose mUiHandler receives the requery tasks.
     */
    final BackgroundListAdapter adapter;

    BackgroundDataObserver(BackgroundListAdapter backgroundListAdapter) {
        this.adapter = backgroundListAdapter;
    }

    /**
     * @see android.database.DataSetObserver#onChanged()
     */
    @Override
    public void onChanged() {
        // Posts the task so the requery runs on the thread that owns the adapter's handler.
        adapter.mUiHandler.post(new BackgroundRequeryTask(this));
    }
}
