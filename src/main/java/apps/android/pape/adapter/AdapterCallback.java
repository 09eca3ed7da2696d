package apps.android.pape.adapter;

import android.view.View;

import apps.android.common.util.FilterItem;

/**
 * Adapter callback for notifying view events.
 */
public interface AdapterCallback {
    /**
     * Signals that the adapter's data has been reset.
     */
    void onDataReset();

    void onItemAction(View view, int position, FilterItem item);
}
