/*
 * A single operation run on one RadioButton, handed to ChildTraverser.
 */
package com.cf.widget;

import android.widget.RadioButton;

interface ChildButtonAction
{
	
	public void apply(RadioButton child);
}
