/*
 * Loads one queued iframe URL for a GNAdWebView and checks the returned HTML with the owner's
 * rules, updating the owner's flags.
 */
package jp.co.privonia.gnadsdk;

import android.content.Context;
import android.webkit.WebView;

import java.util.regex.Matcher;

class IframeWebView extends WebView {
	final GNAdWebView owner;

	private static final String TAG = "IframeWebView";

	IframeWebView(GNAdWebView owner, Context context) {
		super(context);
		this.owner = owner;
		getSettings().setJavaScriptEnabled(true);
		this.setWebChromeClient(new IframeChromeClient(this));
		this.setWebViewClient(new IframeWebViewClient(this));
		// Takes the head of the owner's queue and removes it, so the next IframeWebView gets the
		// following URL.
		loadUrl(owner.miframeSrcs.get(0));
		owner.miframeSrcs.remove(0);
	}

	final void onReceiveIframeHtml(String html) {
		owner.log.debug(TAG, "get iframe html.\n" + html);
		if (owner.isDetectableBanner(html) == false) {
			// Once the owner already has a banner image, the iframe content counts as the beacon
			// without its tags being scanned.
			if (owner.mIsBanner != true) {
				Matcher iframeMatcher = GNAdWebView.PATTERN_IMG.matcher(html);
				while (iframeMatcher.find()) {
					String imgTag = iframeMatcher.group();
					owner.log.debug(TAG, "matched (iframe):" + imgTag);
					owner.checkImageTag(TAG, imgTag);
				}
			} else {
				owner.log.debug(TAG, "This Image is a Beacon.");
				owner.mIsBeacon = true;
			}
			owner.decideBanner(TAG, html);
		}
	};
}
