/*
 * Shows an ad link in an in-app browser: onCreate reads the "URL" extra, puts a JavaScript-enabled
 * WebView above a ToolBar, and loads the page. The Back key steps back through the WebView history
 * first, and it only closes the activity once there is no earlier page.
 */
package jp.co.privonia.gnadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class GNAdWebActivity extends Activity {

    WebView webView;
    ToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("URL");

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setWebViewClient(new ActivityWebViewClient(this));

        // Must come before setContentView, because Android rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        toolBar = new ToolBar(this, this);
        
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the page take all the space that the wrap-content toolbar
        // leaves.
        parent.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));
        parent.addView(toolBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(parent);

        webView.loadUrl(url);
    }

    // Activityの戻る動作のオーバーライド
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Only key-down Back is taken over; every other key and action falls through to the
        // default handling.
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    // 戻れる場合はWebViewKitで戻る
                    webView.goBack();
                    // Activityの戻る動作をさせない
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            }
        default:
            return super.dispatchKeyEvent(event);
        }
    }

}
