/*
 * Keeps one button checked per group: when a child changes state, it unchecks the previously
 * recorded button while muting events, then records the changed button's id, whatever isChecked
 * says.
 */
package com.cf.widget;

import android.widget.CompoundButton;

class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener
{
	final DeepRadioGroup group;
	CheckedStateTracker(DeepRadioGroup group_) {
		group = group_;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// prevents from infinite recursion
		if(group.mProtectFromCheckedChange) {
			return;
		}

		// Unchecking the old button calls back into this method, and the raised flag makes that
		// nested call return early.
		group.mProtectFromCheckedChange = true;
		if(group.mCheckedId != -1) {
			group.setCheckedStateForView(group.mCheckedId, false);
		}
		group.mProtectFromCheckedChange = false;

		int id = buttonView.getId();
		group.setCheckedId(id);

	}
}
