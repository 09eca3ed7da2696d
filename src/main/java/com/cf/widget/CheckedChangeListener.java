package com.cf.widget;

/**
 * <p>Interface definition for a callback to be invoked when the checked
 * radio button changed in a group.</p>
 */
public interface CheckedChangeListener
{	
    /**
     * <p>Called when the checked radio button has changed.</p>
     * 
     * @param group the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
	public void onCheckedChanged(DeepRadioGroup group, int checkedId);
}
