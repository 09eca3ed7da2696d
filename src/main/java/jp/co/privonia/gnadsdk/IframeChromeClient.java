/*
 * Picks out JavaScript alerts that start with the dump prefix and passes their remaining text to
 * the owning IframeWebView. Other alerts get the default handling.
 */
package jp.co.privonia.gnadsdk;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Takes the iframe HTML that the dump script hands back as an alert.
 */
class IframeChromeClient extends WebChromeClient {
	final IframeWebView owner;

	IframeChromeClient(IframeWebView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		if (message == null || !message.startsWith(GNAdWebView.PREFIX_JS_DUMP_HTML)) {
			return super.onJsAlert(view, url, message, result);
		}
		// Returning true means no dialog is shown, so the alert must be confirmed here.
		result.confirm();
		owner.onReceiveIframeHtml(message.substring(GNAdWebView.PREFIX_JS_DUMP_HTML.length()));
		return true;
	}
}
