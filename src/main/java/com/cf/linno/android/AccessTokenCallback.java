/*
 * Finishes the login once the access-token request returns. It parses the JSON body, copies the
 * access token, secret and expiry onto the shared Linno object, and saves them to preferences
 * together with the request token. It then reports success to the app's auth listener. A parse
 * failure, or any failed request, goes to the listener's onError instead of onComplete.
 */
package com.cf.linno.android;

import android.os.Bundle;

import com.cf.storage.pref.PrefStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the received access token and completes the login.
 */
class AccessTokenCallback implements RequestCallback {
    final AuthorizeListener parent;
    final String userId;
    
    AccessTokenCallback( AuthorizeListener parent, String userId ) {
            this.parent = parent;
            this.userId = userId;
    }
    
    @Override
    public void onSuccess( HashMap<String, Object> requestResult, Object state ) {
        // The raw body is read from the "response" key of the result map and parsed as JSON below.
        String resultStr = requestResult.get("response").toString();
        try {
            JSONObject jsonObject = null;
            jsonObject = LocaleUtil.parseJson( resultStr );
            
            // Each JSONObject.get throws JSONException on a missing key. If only "access_secret"
            // is absent, accessKey has already been changed in memory, but nothing is written to
            // preferences.
            parent.linno.accessKey = jsonObject.get("access_token").toString();
            parent.linno.accessSecret = jsonObject.get("access_secret").toString();
            parent.linno.accessExpDate = jsonObject.get("expire_datetime").toString();
            PrefStore ps = new PrefStore( parent.linno.appName, parent.linno.context );
            // An empty or null request key or secret is not written, so any value stored earlier
            // stays. The request expiry date is always written.
            if( parent.linno.requestKey != null && parent.linno.requestKey.length() > 0 )
                ps.put( "request_key", parent.linno.requestKey );
            if( parent.linno.requestSecret != null && parent.linno.requestSecret.length() > 0 )
                ps.put( "request_secret", parent.linno.requestSecret );
            ps.put( "request_expdate", parent.linno.requestExpDate );
            ps.put( "access_key", parent.linno.accessKey );
            ps.put( "access_secret", parent.linno.accessSecret );
            ps.put( "access_expdate", parent.linno.accessExpDate );
        } catch ( JSONException e ) {
            parent.linno.authListener.onError(new LinnoError( e.getMessage() ));
            // Returning here keeps onComplete from firing after an error has been reported.
            return;
        } catch( LinnoError e) {
                    // A new LinnoError is built from the message alone, not passed through.
                    parent.linno.authListener.onError(new LinnoError( e.getMessage() ));
                    return;
            }
        
        Bundle values = new Bundle();
        
        values.putString("status", "ok");
        values.putString("userId", userId );
        // isRegister was set by Linno.authorizeWithRegister. A registration flow reports "1" and a
        // re-login reports "2".
        if ( parent.linno.isRegister)
            values.putString("registtype", "1");
        else
            values.putString("registtype", "2");
        parent.linno.authListener.onComplete(values);
    }

    /**
     * The three transport failures each report only the exception message, and the state object is
     * ignored.
     */
    @Override
    public void onIoError( IOException e, Object state ) {
        parent.linno.authListener.onError(new LinnoError( e.getMessage() ));
    }

    @Override
    public void onFileNotFound( FileNotFoundException e, Object state ) {
        parent.linno.authListener.onError(new LinnoError( e.getMessage() ));
    }

    @Override
    public void onMalformedUrl( MalformedURLException e, Object state ) {
        parent.linno.authListener.onError(new LinnoError( e.getMessage() ));
    }

}
