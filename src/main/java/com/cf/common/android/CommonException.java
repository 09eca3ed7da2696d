/*
 * Checked exception carrying a message, plus a fixed error code of 501 kept beside it.
 */
package com.cf.common.android;

public class CommonException extends Exception {

	private static final long serialVersionUID = 1L;

	private int mErrorCode = 0;
	private String mErrorMsg = "";

	public CommonException(String msg) {
		super(msg);
		mErrorCode = 501;
		mErrorMsg = msg;
	}
	
}
