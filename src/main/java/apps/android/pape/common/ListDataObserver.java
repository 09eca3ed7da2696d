package apps.android.pape.common;

import android.database.DataSetObserver;

/**
 * Connects an adapter's data notifications to a HorizontalListView by setting its flags, clearing
 * any pressed child and requesting a redraw and a new layout.
 */
class ListDataObserver extends DataSetObserver {
		final HorizontalListView listView;

		ListDataObserver(HorizontalListView listView) {
			this.listView = listView;
		}

		@Override
		public void onChanged() {
			// onChanged only marks the data as changed and keeps the current state, while
			// onInvalidated below calls reset instead; both clear the running-low flag so that
			// notice can be raised again.
			listView.mDataChanged = true;
			listView.mHasNotifiedRunningLowOnData = false;
			listView.unpressTouchedChild();
			listView.invalidate();
			listView.requestLayout();
		}

		@Override
		public void onInvalidated() {
			listView.mHasNotifiedRunningLowOnData = false;
			listView.unpressTouchedChild();
			listView.reset();
			listView.invalidate();
			listView.requestLayout();
		}
	}
