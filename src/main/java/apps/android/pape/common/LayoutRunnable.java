package apps.android.pape.common;

/**
 * Wraps requestLayout on the given list view in a Runnable so the layout request can be queued and
 * run later.
 */
class LayoutRunnable implements Runnable {
		final HorizontalListView listView;

		LayoutRunnable(HorizontalListView listView) {
			this.listView = listView;
		}

		@Override
		public void run() {
			listView.requestLayout();
		}
	}
