package com.cf.twitter.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cf.linno.android.LocaleUtil;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

/**
 * Shows Twitter's sign-in page and watches for the redirect to TwitterHelper.CALLBACK_URL. Its
 * oauth_verifier completes the sign-in; a redirect without one means the user denied access.
 */
class TwitterDialog extends Dialog {

	TwitterDialog(final Activity activity, final TwitterHelper helper, final Twitter twitter,
			final RequestToken requestToken, final TwitterDialogListener listener) {
		super(activity);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(TwitterHelper.CALLBACK_URL)) {
					return false;
				}
				dismiss();
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					listener.onCancel();
				} else {
					helper.complete(activity, twitter, requestToken, verifier, listener);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dismiss();
				listener.onError(new TwitterDialogError(description));
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});
		setContentView(webView);
		// the token builds its url from twitter4j's default hosts
		webView.loadUrl(LocaleUtil.serverUrl(requestToken.getAuthorizationURL()));
	}
}
