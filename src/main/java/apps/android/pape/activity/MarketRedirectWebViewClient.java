package apps.android.pape.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//***************************************************************************************
//** Google Play へのリンクをマーケットアプリで開く WebViewClient
//***************************************************************************************
class MarketRedirectWebViewClient extends WebViewClient{

    /**
     * Starts the intent when fragmentActivity is null, and is closed after a launch when
     * closeOnRedirect is true.
     */
    final PapeCommonActivity activity;
    /**
     * When true, setFlags gives the intent FLAG_ACTIVITY_NEW_TASK, replacing any other flags it
     * had.
     */
    final boolean openInNewTask;
    /**
     * May be null; when set, the launch goes through its startActivityForResult with requestCode.
     */
    final FragmentActivity fragmentActivity;
    final int requestCode;
    final boolean closeOnRedirect;

    // 本クラスで遷移済みかどうか
    private boolean redirected = false;

    MarketRedirectWebViewClient(final PapeCommonActivity activity,
                                final boolean openInNewTask, final FragmentActivity fragmentActivity,
                                final int requestCode, final boolean closeOnRedirect) {
        this.activity = activity;
        this.openInNewTask = openInNewTask;
        this.fragmentActivity = fragmentActivity;
        this.requestCode = requestCode;
        this.closeOnRedirect = closeOnRedirect;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        handleMarketUrl(url);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Returning redirected makes the WebView drop this load once a store app has been opened;
     * before that, false lets the page load normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url){
        handleMarketUrl(url);
        return redirected;
    }

    private void handleMarketUrl(final String url) {
        if("".equals(url) || redirected) {
            return;
        }

        // googleplayへのリンクだったらマーケットに遷移
        if(url.startsWith("http://play.google.com/")
                || url.startsWith("https://play.google.com/")
                || url.startsWith("market://")) {
            // urlのクエリを付けてmarket形式のURLに変換
            if(!"".equals(url)) {
                Uri uri = Uri.parse(url);
                String queryString = uri.getQuery();
                if(queryString != null && !"".equals(queryString)) {
                    // 以降の再度ページ読み込みは無視
                    redirected = true;
                    // redirected is already true during this attempt, so the other hook firing for
                    // the same URL returns early.
                    try {
                        uri = Uri.parse("market://details?" + queryString);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if(openInNewTask) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if(fragmentActivity == null) {
                            activity.startActivity(intent);
                        } else {
                            fragmentActivity.startActivityForResult(intent, requestCode);
                        }

                    } catch (ActivityNotFoundException e) {
                        // market:// のActivityが見つからない場合 元のURLで開く
                        uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if(openInNewTask) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        try {
                            if(fragmentActivity == null) {
                                activity.startActivity(intent);
                            } else {
                                fragmentActivity.startActivityForResult(intent, requestCode);
                            }
                        } catch (ActivityNotFoundException e2) {
                            // 元のURLでも開けない場合は遷移しない
                            redirected = false;
                            // Clearing redirected lets a later store link try again, and returning
                            // skips closeOnRedirect because nothing was opened.
                            return;
                        }
                    }

                    // Reached only after one of the two launches succeeded.
                    if(closeOnRedirect) {
                        activity.closeActivity();
                    }
                }
            }
        }

    }

}
