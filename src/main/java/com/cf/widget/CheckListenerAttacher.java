package com.cf.widget;

import android.view.View;
import android.widget.RadioButton;

/**
 * assigns an id if needed and attaches the group's checked state tracker to a child
 */
class CheckListenerAttacher implements ChildButtonAction
{
	final PassThroughHierarchyChangeListener listener;
	CheckListenerAttacher(PassThroughHierarchyChangeListener listener_) {
		listener = listener_;
	}
	public void apply(RadioButton child) {
		if(child.getId() == View.NO_ID) {
			// Generates an ID for it
			child.setId(child.hashCode());
		}
		child.setOnCheckedChangeListener(listener.group.mChildOnCheckedChangeListener);
	}
}
