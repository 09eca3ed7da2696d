/*
 * Routes a view click to the text-edit fragment's onCalendarCancelClick handler and passes the
 * clicked view through unchanged.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

import apps.android.pape.common.ViewClickListener;

class TextEditLongClickListener implements ViewClickListener {
	final TextEditFragment fragment;

	TextEditLongClickListener(TextEditFragment textEditFragment) {
		fragment = textEditFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onCalendarCancelClick(v);
	}
}
