package apps.android.pape.activity;

import android.view.View;

import apps.android.common.util.FilterItem;
import apps.android.pape.adapter.AdapterCallback;

/**
 * Applies the tapped filter to the source photo and shows the result.
 */
class FilterItemClickListener implements AdapterCallback {

	final FilterActivity activity;

	FilterItemClickListener(final FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataReset() {
		// A thumbnail that could not be decoded leaves its row without an image.
	}

	@Override
	public void onItemAction(View view, int position, FilterItem item) {
		this.activity.filterAdapter.selectItem(view, position);
		this.activity.selectedIndex = position;
		this.activity.applyFilter(item.resId);
		this.activity.showResult();
		this.activity.logFilterSelect(item.tag);
	}
}
