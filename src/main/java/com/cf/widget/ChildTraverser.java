package com.cf.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * Applies an action to every RadioButton in a view and its descendants, however deep.
 */
class ChildTraverser
{
	final DeepRadioGroup group;
	final ChildButtonAction action;

	ChildTraverser(DeepRadioGroup group_, ChildButtonAction action_) {
		group = group_;
		action = action_;
	}

	void traverse(View child) {
		if(child instanceof RadioButton) {
			action.apply((RadioButton) child);
		} else if(child instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) child;
			for(int i = 0; i < vg.getChildCount(); i++) {
				traverse(vg.getChildAt(i));
			}
		}
	}
}
