/*
 * Installed as the group's own hierarchy listener, it attaches the group's checked-state tracker
 * to buttons under an added child and clears the listener on a removed one, then forwards each
 * event to an optional delegate.
 */
package com.cf.widget;

import android.view.View;
import android.view.ViewGroup;

class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener
{
	final DeepRadioGroup group;
	/**
	 * Set by DeepRadioGroup.setOnHierarchyChangeListener; while it is null, events are not
	 * forwarded.
	 */
	ViewGroup.OnHierarchyChangeListener delegate;

	PassThroughHierarchyChangeListener(DeepRadioGroup group_) {
		group = group_;
	}

	public void onChildViewAdded(View parent, View child) {
		if(parent == group) {
			new ChildTraverser(group, new CheckListenerAttacher(this)).traverse(child);
		}
		if(delegate != null) {
			delegate.onChildViewAdded(parent, child);
		}
	}

	public void onChildViewRemoved(View parent, View child) {
		if(parent == group) {
			new ChildTraverser(group, new CheckListenerDetacher(this)).traverse(child);
		}
		if(delegate != null) {
			delegate.onChildViewRemoved(parent, child);
		}
	}

}
