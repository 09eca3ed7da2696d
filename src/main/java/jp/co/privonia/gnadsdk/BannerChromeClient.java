package jp.co.privonia.gnadsdk;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Takes the banner HTML that the dump script hands back as an alert.
 */
class BannerChromeClient extends WebChromeClient {
	final GNAdWebView owner;

	BannerChromeClient(GNAdWebView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		if (message == null || !message.startsWith(GNAdWebView.PREFIX_JS_DUMP_HTML)) {
			return super.onJsAlert(view, url, message, result);
		}
		result.confirm();
		owner.onReceiveHtml(message.substring(GNAdWebView.PREFIX_JS_DUMP_HTML.length()));
		return true;
	}
}
