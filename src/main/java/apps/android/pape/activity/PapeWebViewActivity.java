/*
 * Shows the page given by the "url" extra in a WebView with JavaScript on and the cache cleared.
 * Zoom is supported, but the built-in zoom controls are hidden. This is done first by writing the
 * private mBuiltInZoomControls field through reflection, then through the public setter if that
 * fails. WebViewCookieClient handles the page loads.
 */
package apps.android.pape.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Field;

import apps.android.pape.R;

public class PapeWebViewActivity extends PapeCommonActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        lastScreenId = AD_SCREEN_WEB;
        super.onCreate(savedInstanceState);

        // タイトルバーなし
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Window features must be requested before setContentView, which is why both calls come
        // first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // ここにUI関連処理を記述していく
        setContentView(R.layout.pape_activity_webpage);

        final Intent intent = getIntent();
        final WebView wv = (WebView) findViewById(R.id.webView1);
        final WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        // キャッシュをクリアする
        wv.clearCache(true);

        wv.setVerticalScrollbarOverlay(true);
        final WebSettings settings = wv.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		// Any reflection failure, such as the field not existing on this platform, falls back to
		// the public setter.
		try {
			final Field mBuiltInZoomControls = settings.getClass()
					.getDeclaredField("mBuiltInZoomControls");
			mBuiltInZoomControls.setAccessible(true);
			mBuiltInZoomControls.set(settings, false);

		} catch (Exception e) {
			e.printStackTrace();
			settings.setBuiltInZoomControls(false);
		}
        
        wv.setWebViewClient(new WebViewCookieClient(this));
        wv.loadUrl(intent.getStringExtra("url"));
        wv.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();

        logFlurryEvent("Web");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
