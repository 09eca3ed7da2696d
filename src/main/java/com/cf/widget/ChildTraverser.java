package com.cf.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * applies an action to every radio button under a child of the group, however deep it is nested
 */
class ChildTraverser
{
	final DeepRadioGroup group;
	final ChildButtonAction action;
	ChildTraverser(DeepRadioGroup group_, ChildButtonAction action_) {
		group = group_;
		action = action_;
	}
	public void traverse(View child) {
		if(child instanceof RadioButton) {
			action.apply((RadioButton) child);
		} else if(child instanceof ViewGroup && !(child instanceof DeepRadioGroup)) {
			ViewGroup parent = (ViewGroup) child;
			for(int i = 0; i < parent.getChildCount(); i++) {
				traverse(parent.getChildAt(i));
			}
		}
	}
}
