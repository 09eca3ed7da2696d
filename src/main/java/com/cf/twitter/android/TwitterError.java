package com.cf.twitter.android;

/**
 * A token request that Twitter refused.
 */
public class TwitterError extends Exception {

	public TwitterError(String message) {
		super(message);
	}
}
