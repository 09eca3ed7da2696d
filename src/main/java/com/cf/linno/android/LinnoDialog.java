package com.cf.linno.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

/**
 * The login page of the platform server in a WebView. The page ends on the callback url, whose
 * query (request_key, request_secret, token_expiredate, user_id) goes to onComplete, on the finish
 * url (onCancel) or on the help url (onCancelForHelp).
 */
public class LinnoDialog extends Dialog {
    final String url;
    final String authHeader;
    final DialogCallback dialogCallback;
    final LinnoAuthListener listener;
    boolean isRegister;
    boolean ended;

    public LinnoDialog(Activity activity, String url, String authHeader, DialogCallback dialogCallback, LinnoAuthListener listener) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
        this.authHeader = authHeader;
        this.dialogCallback = dialogCallback;
        this.listener = listener;
    }

    public void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                end();
                listener.onDialogError(new LinnoDialogError(description, 0, errorCode));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (dialogCallback == null) {
                    return false;
                }
                dialogCallback.pendingFile = filePathCallback;
                // The activity of the callback takes the picked photo as request 10.
                ((Activity) dialogCallback.context).startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 10);
                return true;
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!ended) {
                    ended = true;
                    listener.onCancel();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", authHeader);
        webView.loadUrl(LocaleUtil.serverUrl(url), headers);
        setContentView(webView);
    }

    boolean handleUrl(String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.endsWith(isRegister ? "/oauth/callback" : "/oauth/recallback")) {
            Bundle values = new Bundle();
            for (String name : uri.getQueryParameterNames()) {
                values.putString(name, uri.getQueryParameter(name));
            }
            end();
            listener.onComplete(values);
        } else if (path.endsWith("/oauth/finish")) {
            end();
            listener.onCancel();
        } else if (path.endsWith("/oauth/help")) {
            end();
            listener.onCancelForHelp();
        } else {
            return false;
        }
        return true;
    }

    private void end() {
        ended = true;
        dismiss();
    }
}
