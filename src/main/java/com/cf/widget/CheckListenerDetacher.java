package com.cf.widget;

import android.widget.RadioButton;

/**
 * detaches the checked state listener from a removed child
 */
class CheckListenerDetacher implements ChildButtonAction
{
	final PassThroughHierarchyChangeListener listener;
	CheckListenerDetacher(PassThroughHierarchyChangeListener listener_) {
		listener = listener_;
	}
	public void apply(RadioButton child) {
		child.setOnCheckedChangeListener(null);
	}
}
