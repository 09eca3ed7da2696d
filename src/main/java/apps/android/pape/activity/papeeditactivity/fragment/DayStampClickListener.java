/*
 * Commits the day stamp built in the date picker when its button is clicked. A negative index from
 * the controller adds a new bitmap entry; any other index replaces the image at that position. The
 * sub-menu is closed on every path, but only a successful add or replace also disables and
 * releases the controller, refreshes the editor and logs the use.
 */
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
		int id = fragment.controller.getImageCacheSize();
		PapeEditActivity activity = (PapeEditActivity)fragment.getActivity();
		if (id < 0) {
			if (!activity.addBitmapEntry(fragment.controller.getImageCache())) {
				EditSubMenuFragment.removeSubMenu(fragment.getFragmentManager());
				return;
			}
		} else if (!activity.replaceImage(id, fragment.controller.getImageCache())) {
			EditSubMenuFragment.removeSubMenu(fragment.getFragmentManager());
			return;
		}

		fragment.controller.setImageCacheEnabled(false);
		fragment.controller = null;
		activity.refreshEditor();
		// The label joins a fixed prefix with the clicked view's tag, so a tag of 3 gives
		// "day_stamp_3"; the view must carry a tag.
		activity.logEventWithMaterial(
			"Count_Stamp",
			"day_stamp_" + v.getTag().toString()
		);
		EditSubMenuFragment.removeSubMenu(fragment.getFragmentManager());
	}
}
