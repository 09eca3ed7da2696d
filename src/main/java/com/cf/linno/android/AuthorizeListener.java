/*
 * Sits between the login dialog and the app's auth listener. When the dialog completes, it stores
 * the request token on Linno and saves the encrypted user id. It then signs an access-token POST
 * with the request token and sends it through Linno's shared AsyncApiClient, and
 * AccessTokenCallback completes the login. Every other dialog event is forwarded to the app's
 * listener, all but onDismiss with a debug log.
 */
package com.cf.linno.android;

import android.os.Bundle;
import android.util.Log;

/**
 * Default authorize action. See {@link Linno#authorize}.
 */
class AuthorizeListener implements LinnoAuthListener {
    final Linno linno;
    AuthorizeListener(Linno linno) {
        this.linno = linno;
    }
            
    @Override
    public void onComplete(Bundle values) {
            try {
                    // The dialog result must hold "request_key", "request_secret",
                    // "token_expiredate" and "user_id". A missing key makes get return null, so
                    // toString throws and the catch below reports it.
                    linno.requestKey = values.get("request_key").toString();
                    linno.requestSecret = values.get("request_secret").toString();
                    linno.requestExpDate = values.get("token_expiredate").toString();
                    String userId = values.get("user_id").toString();

                    linno.saveEncryptedUserId(userId);

                    // The signature base is the key followed by the secret, e.g. "ab" and "cd"
                    // give "abcd".
                    String sigbase = linno.requestKey + linno.requestSecret;
                    String tokHeader = LocaleUtil.buildAuthHeader("https://platform.service.example/api/oauth/accesstoken", "POST", "", "", linno.clientKey, linno.clientSecret,
                                                                  linno.requestKey, linno.requestSecret, "", "", null, sigbase );

                    // The client is created lazily and shared with Linno's other asynchronous
                    // calls.
                    if (linno.asyncClient == null )
                        linno.asyncClient = new AsyncApiClient();

                    Bundle params = new Bundle();
                    // userId is handed to the callback so its onComplete can include it in the
                    // result bundle.
                    linno.asyncClient.execute( linno.context, "https://platform.service.example/api/oauth/accesstoken", params, "POST", tokHeader, null, false, null, new AccessTokenCallback( this, userId ) );
                
            }
            catch(Exception e) {
                // Any failure here, including encryption or header building, is reported with this
                // fixed message, and the original exception is dropped.
                linno.authListener.onError( new LinnoError("Failed to receive access token.") );
            }
    }
            
    @Override
    public void onDialogError(LinnoDialogError e) {
                    Log.d("Linno-authorize", "Login failed: " + e);
                    linno.authListener.onDialogError(e);
    }
            
    @Override
    public void onError(LinnoError e) {
        Log.d("Linno-authorize", "Login failed: " + e);
        linno.authListener.onError(e);
    }

    @Override
    public void onCancel() {
                    Log.d("Linno-authorize", "Login canceled");
                    linno.authListener.onCancel();
    }

    @Override
    public void onCancelForHelp() {
        Log.d("Linno-authorize", "Login canceled for help");
        linno.authListener.onCancelForHelp();
    }


    @Override
    public void onDismiss() {
        // Dismissal is forwarded without a log entry.
        linno.authListener.onDismiss();
    }

}
