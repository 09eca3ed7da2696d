package jp.co.privonia.gnadsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dumps the HTML of a banner's iframe once it has loaded.
 */
class IframeWebViewClient extends WebViewClient {
	final IframeWebView owner;

	IframeWebViewClient(IframeWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.loadUrl(GNAdWebView.JS_DUMP_HTML);
	}
}
