package com.cf.twitter.android;

import android.os.Bundle;

/**
 * Hears how TwitterHelper.authorize ended: exactly one of these is called.
 */
public interface TwitterDialogListener {

	/** Signed in; values hold access_token, access_secret and screen_name. */
	public void onComplete(Bundle values);

	/** Twitter refused a token request. */
	public void onTwitterError(TwitterError e);

	/** The sign-in page failed to load. */
	public void onError(TwitterDialogError e);

	/** The user closed the sign-in page or denied access. */
	public void onCancel();
}
