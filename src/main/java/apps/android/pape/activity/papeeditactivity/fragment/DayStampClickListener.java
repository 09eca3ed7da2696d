package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

import apps.android.pape.activity.PapeEditActivity;

import apps.android.pape.common.ButtonClickListener;

class DayStampClickListener implements ButtonClickListener {
	final DatePickerFragment fragment;

	DayStampClickListener(DatePickerFragment datePickerFragment) {
		fragment = datePickerFragment;
	}

	@Override
	public void onClick(View v) {
		// A negative stamp index means a new stamp is added. Otherwise the stamp at that index is
		// replaced.
		int id = fragment.calendarHelper.getStampIndex();
		PapeEditActivity activity = (PapeEditActivity)fragment.getActivity();
		if (id < 0) {
			// If adding or replacing fails, the sub-menu closes without deactivating the helper,
			// refreshing or tracking.
			if (!activity.addStamp(fragment.calendarHelper.getStamp())) {
				EditSubMenuFragment.removeSubMenu(fragment.getFragmentManager());
				return;
			}
		} else if (!activity.replaceStamp(id, fragment.calendarHelper.getStamp())) {
			EditSubMenuFragment.removeSubMenu(fragment.getFragmentManager());
			return;
		}

		// The helper is deactivated before its reference is dropped. After this the fragment holds
		// no helper.
		fragment.calendarHelper.setActive(false);
		fragment.calendarHelper = null;
		activity.refreshEditor();
		activity.trackEvent(
			"Count_Stamp",
			"day_stamp_" + v.getTag().toString()
		);
		EditSubMenuFragment.removeSubMenu(fragment.getFragmentManager());
	}
}
