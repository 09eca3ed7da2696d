/*
 * Handles the reply to an access-token request. A usable reply has its token, secret and expiry
 * copied onto the shared Linno and saved to a PrefStore named after the app, then true is reported
 * to the Linno's tokenListener. A null or error-status reply, a missing field, a LinnoError, or
 * any of the three transport callbacks reports false instead.
 */
package com.cf.linno.android;

import com.cf.storage.pref.PrefStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the access token of Linno.requestAccessToken and reports to its tokenListener.
 */
class TokenRequestListener implements RequestCallback {
    final Linno linno;

    TokenRequestListener(Linno linno) {
        this.linno = linno;
    }

    @Override
    public void onSuccess(HashMap<String, Object> res, Object userData) {
        try {
            JSONObject json = LocaleUtil.parseJson(res.get("response").toString());
            // A reply without a status counts as 200, so it goes on. For example, a reply with
            // status 401 reports false.
            if (json == null || json.optInt("status", 200) >= 400) {
                linno.tokenListener.onResult(false);
                return;
            }
            // getString throws JSONException when a key is absent. The catch below then reports
            // false before anything reaches the PrefStore.
            linno.accessKey = json.getString("access_token");
            linno.accessSecret = json.getString("access_secret");
            linno.accessExpDate = json.getString("expire_datetime");
            PrefStore ps = new PrefStore(linno.appName, linno.context);
            ps.put("access_key", linno.accessKey);
            ps.put("access_secret", linno.accessSecret);
            ps.put("access_expdate", linno.accessExpDate);
        } catch (JSONException e) {
            linno.tokenListener.onResult(false);
            return;
        } catch (LinnoError e) {
            linno.tokenListener.onResult(false);
            return;
        }
        // Reached only after all three values are stored.
        linno.tokenListener.onResult(true);
    }

    @Override
    public void onMalformedUrl(MalformedURLException e, Object userData) {
        linno.tokenListener.onResult(false);
    }

    @Override
    public void onFileNotFound(FileNotFoundException e, Object userData) {
        linno.tokenListener.onResult(false);
    }

    @Override
    public void onIoError(IOException e, Object userData) {
        linno.tokenListener.onResult(false);
    }
}
