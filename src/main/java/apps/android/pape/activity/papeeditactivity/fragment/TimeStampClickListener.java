/*
 * Commits the time stamp held by the picker's calendar helper. A negative index adds it as a new
 * stamp; any other index replaces the image at that position. Only on success is the helper
 * deactivated and released, the editor refreshed, the use logged with the view's tag, and the
 * sub-menu closed. On failure the menu stays open.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

import apps.android.pape.activity.PapeEditActivity;

import apps.android.pape.common.ButtonClickListener;

class TimeStampClickListener implements ButtonClickListener {
	final TimePickerFragment fragment;

	TimeStampClickListener(TimePickerFragment timePickerFragment) {
		fragment = timePickerFragment;
	}

	@Override
	public void onClick(View v) {
		int id = fragment.calendarHelper.getStampIndex();
		PapeEditActivity activity = (PapeEditActivity)fragment.getActivity();
		if ((id < 0) ? activity.addStamp(fragment.calendarHelper.getStamp()) : activity.replaceImage(id, fragment.calendarHelper.getStamp())) {
			fragment.calendarHelper.setActive(false);
			fragment.calendarHelper = null;
			activity.refreshEditor();
			activity.logEventWithMaterial("Count_Stamp",
					"time_stamp_" + v.getTag().toString());
			EditSubMenuFragment.removeSubMenu(fragment.getFragmentManager());
		}
	}
}
