/*
 * When run, scrolls the background thumbnail list to the fragment's thumbSize value. The scroll is
 * skipped if the fragment is no longer attached to an activity.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import apps.android.pape.activity.PapeEditActivity;

class ScrollToPositionRunnable implements Runnable {
	final BackgroundThumbListFragment fragment;

	ScrollToPositionRunnable(BackgroundThumbListFragment backgroundThumbListFragment) {
		fragment = backgroundThumbListFragment;
	}

	@Override
	public void run() {
		PapeEditActivity activity = (PapeEditActivity)fragment.getActivity();
		if (activity != null) {
			fragment.thumbList.scrollTo(fragment.thumbSize);
		}
	}
}
