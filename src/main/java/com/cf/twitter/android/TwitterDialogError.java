package com.cf.twitter.android;

/**
 * A sign-in page that failed to load.
 */
public class TwitterDialogError extends Exception {

	public TwitterDialogError(String message) {
		super(message);
	}
}
