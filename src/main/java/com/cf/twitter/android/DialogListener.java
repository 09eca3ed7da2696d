package com.cf.twitter.android;

/**
 * The name that the settings screen's listeners use for TwitterDialogListener.
 */
public interface DialogListener extends TwitterDialogListener {
}
