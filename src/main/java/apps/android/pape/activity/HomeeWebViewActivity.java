/*
 * Shows a web page in a WebView and turns store links into store-app launches. onCreate hides the
 * WebView, then reads the view type from the intent extras. For type 1 it sets the close icon,
 * adds the "native" JavaScript interface, enables JavaScript and picks the page URL. It then loads
 * the URL and shows the WebView again. handleMarketUrl is public and maps store links to market:
 * intents. The back key walks the WebView history before finishing the activity.
 */
package apps.android.pape.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import apps.android.common.util.HomeeFirstFlagProvider;
import apps.android.common.util.NativeBridge;
import apps.android.pape.R;

/**
 * homee表示用のWebViewActivity.
 * ついでにMarket URLの処理も実装する。
 */
public class HomeeWebViewActivity extends apps.android.pape.activity.PapeCommonActivity implements HomeeFirstFlagProvider {
    /**
     * Webビュー.
     */
    private WebView webView;
    /**
     * Webビューのタイプ.
     * 1の場合は、homeeのページを表示する。
     */
	int webViewType = 0;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.homeewebview_activity);

        // This field is set here and cleared in onDestroy, which is why onBackPressed checks it
        // for null.
        this.webView = (WebView)findViewById(R.id.homeewebview_webview);
		
        this.webView.setVerticalScrollBarEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        //API 11〜16ではsearchBoxJavaBridge_を取り除く。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // HomeeWebViewClient receives this activity as its constructor argument.
        this.webView.setWebViewClient(new HomeeWebViewClient(this));
        // The WebView stays hidden while its settings and URL are prepared; the matching check at
        // the end of onCreate makes it visible again.
        if (this.webView != null && this.webView.getVisibility() == View.VISIBLE) {
            this.webView.setVisibility(View.GONE);
        }
        String url = "";

        if (this.getIntent().getExtras() != null) {
	        // getInt returns 0 when the extra is absent, so webViewType stays 0 and the type 1
	        // setup below is skipped.
	        this.webViewType = this.getIntent().getExtras().getInt("intentKeyNameWebViewType");

	        //ImageViewにアイコンを設定。
	        final ImageView backBtn = (ImageView)findViewById(R.id.homeewebview_close_btn);
	        // The type 1 setup runs only when the close button exists in the layout; without it,
	        // url stays empty even for type 1.
	        if (backBtn != null) {
	            final WebSettings websetting = this.webView.getSettings();
	            if (webViewType == 1) {
		            backBtn.setImageResource(R.drawable.homeewebview_close_btn);
		            // The interface and JavaScript are set before loadUrl so the page's scripts
		            // can reach "native" from the first load; other types never get JavaScript
		            // enabled.
		            this.webView.addJavascriptInterface(new NativeBridge(this), "native");
		            websetting.setJavaScriptEnabled(true);
                    url = "https://launcher.example/?entry=petapic";
	            }
	        }
        } 

	    //WebView openner.
        if ("".equals(url)) {
	    }
	    // When there are no extras, the type is not 1 or the close button is missing, url is still
	    // the empty string at this point.
	    webView.loadUrl(url);
	        
		// The ad image acts as a close control: a tap on it finishes the activity.
		this.findViewById(R.id.homeewebview_ad_imageview).setVisibility(View.VISIBLE);
		((ImageView)findViewById(R.id.homeewebview_ad_imageview)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
				
        if (this.webView != null && this.webView.getVisibility() == View.GONE) {
            this.webView.setVisibility(View.VISIBLE);
        }
	}
	/**
	 * Market URLの場合、自分でMarketリクエストを処理してtrueを返す。
	 * @param urlString URL
	 * @return MarketURLならtrue
	 */
	public final boolean handleMarketUrl(final String urlString) {
		// Stays false for any URL outside the three store prefixes.
		boolean isHandled = false;
        Intent url = new Intent();
	    
	    //Google PlayのURLはマーケットアプリで開く。
        if (urlString.startsWith("http://play.google.com/") || urlString.startsWith("https://play.google.com/") || urlString.startsWith("market://")) {
            Uri uri = Uri.parse(urlString);
            // A link without a query is left to the WebView.
            if (uri.getQuery() == null) {
                return false;
            }
        	// Returns true once the prefix matches and the link has a query, even if both launches
        	// below fail.
        	isHandled = true;
            try {
            	Uri marketUri = Uri.parse("market://details?" + uri.getQuery());
                Intent there = new Intent(Intent.ACTION_VIEW, marketUri);
                // NEW_TASK is set so the store opens as its own task.
                there.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(there);
            } catch(ActivityNotFoundException ae) {
            	//deviceにmarketアプリが無い場合はActivityNotFoundExceptionになる。
            	//その場合はこっち。
            	Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?" + uri.getQuery());
                Intent there = new Intent(Intent.ACTION_VIEW, marketUri);
                there.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(there);
            } catch(Exception e) {
            	e.printStackTrace();
            }
        }
        return isHandled;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Once the field is null, a later onBackPressed goes straight to finish.
		this.webView = null;
        // The root layout of this screen is passed to the shared release helper.
        releaseViewResources(findViewById(R.id.homeewebview_constraintlayout));
		super.onDestroy();
	}
	/**
	 * Back keyが押されたら、戻れるならwebViewのhistoryを戻す。それ以外は終了。
	 */
	@Override
	public void onBackPressed() {
        // canGoBack is false on the first page, so the back key finishes the activity there.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
		    this.finish();
        }
	}
    @Override
    public final boolean isHomeeFirst() {
        final Intent intent = getIntent();
        // A null intent counts as first, but an intent without the extra gives false.
        if (intent == null) {
            return true;
        }
        return intent.getBooleanExtra("intentKeyNameHomeeIsFirst", false);
    }
}
