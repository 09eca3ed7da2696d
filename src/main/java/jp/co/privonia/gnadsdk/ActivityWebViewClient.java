package jp.co.privonia.gnadsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the ad page's links in the activity's WebView and its toolbar's Prev and Next in step.
 */
class ActivityWebViewClient extends WebViewClient {
	final GNAdWebActivity activity;

	ActivityWebViewClient(GNAdWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.toolBar.updateState(view.canGoBack(), view.canGoForward());
	}
}
