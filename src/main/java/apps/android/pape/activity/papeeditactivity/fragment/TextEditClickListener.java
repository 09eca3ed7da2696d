/*
 * Routes a button click to the text-edit fragment's onCalendarOkClick handler and passes the
 * clicked view through unchanged.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

import apps.android.pape.common.ButtonClickListener;

class TextEditClickListener implements ButtonClickListener {
	final TextEditFragment fragment;

	TextEditClickListener(TextEditFragment textEditFragment) {
		fragment = textEditFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onCalendarOkClick(v);
	}
}
