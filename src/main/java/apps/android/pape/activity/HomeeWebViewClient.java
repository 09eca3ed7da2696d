package apps.android.pape.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens store links of the homee page in the store app; other links load in the WebView.
 */
class HomeeWebViewClient extends WebViewClient {

    final HomeeWebViewActivity activity;

    HomeeWebViewClient(final HomeeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return activity.handleMarketUrl(url);
    }
}
