package apps.android.pape.activity;

import apps.android.common.util.FilterCollection;
import apps.android.common.util.FilterLoader;

/**
 * Reads the filter list on the executor and hands it to the adapter on the UI thread.
 */
class FilterLoadTask implements Runnable {

	final FilterActivity activity;

	FilterLoadTask(final FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final FilterCollection filters = FilterLoader.loadFilters(this.activity.getApplicationContext());
		this.activity.bitmapLoader = filters;
		this.activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.filterAdapter.load(filters);
				activity.hideProgress();
			}
		});
	}
}
