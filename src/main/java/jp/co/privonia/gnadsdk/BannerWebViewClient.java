package jp.co.privonia.gnadsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dumps each loaded banner's HTML, and opens the link of a banner the user tapped.
 */
class BannerWebViewClient extends WebViewClient {
	final GNAdWebView owner;

	BannerWebViewClient(GNAdWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.loadUrl(GNAdWebView.JS_DUMP_HTML);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!owner.bEnableHitTest) {
			return false;
		}
		((GNBrowserListener) owner.listener).onShowWebPage(owner.banner.browserType, url);
		return true;
	}
}
