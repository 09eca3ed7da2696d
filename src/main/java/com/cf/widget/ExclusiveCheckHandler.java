package com.cf.widget;

import android.widget.RadioButton;

/**
 * checks the appropriate radio button as requested in the XML file
 */
class ExclusiveCheckHandler implements ChildButtonAction
{	
	final DeepRadioGroup group;
	ExclusiveCheckHandler(DeepRadioGroup group_) {
		group = group_;
	}

	public void apply(RadioButton rb) {
		if(rb.isChecked()) {
			group.mProtectFromCheckedChange = true;
			if(group.mCheckedId != -1) {
				group.setCheckedStateForView(group.mCheckedId, false);
			}
			group.mProtectFromCheckedChange = false;
			group.setCheckedId(rb.getId());

		}
	}
}
