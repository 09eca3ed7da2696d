/*
 * Web view client that shows the title bar progress spinner while a page loads and carries cookies
 * across loads. Each loaded resource records the cookie string for its own URL. When the page
 * finishes, the last recorded string is written back under the finished page's URL, and a null
 * string is skipped.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewCookieClient extends WebViewClient {
    
    /**
     * Holds only the cookies of the latest resource; each load overwrites it, so the page URL
     * receives whatever the last resource had.
     */
    String cookies;
    
    final PapeWebViewActivity activity;
    
    WebViewCookieClient(PapeWebViewActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String,
     * android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Turned off again in onPageFinished.
        activity.setProgressBarIndeterminateVisibility(true);
    }
    
    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#onLoadResource(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        // The sync manager is created before reading, and again before writing in onPageFinished.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        // Null when the manager has no cookies for this URL, which overwrites any earlier value.
        cookies = cookieManager.getCookie(url);
    }
    
    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setProgressBarIndeterminateVisibility(false);
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookies != null) {
            // Example: if the last resource came from another host, that host's cookie string is
            // set for the page URL.
            cookieManager.setCookie(url, cookies);
        }
    }
}
