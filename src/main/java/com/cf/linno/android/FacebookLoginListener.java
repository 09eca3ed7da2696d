package com.cf.linno.android;

import android.app.Activity;
import android.os.Bundle;

import com.cf.facebook.LoginListener;
import com.cf.facebook.MeListener;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.HashMap;

/**
 * Login through Facebook (Linno.authorizeAsync): after Facebook's login, reads the user and
 * registers it with the platform server on linno.loginThread, then reports to the auth listener.
 */
class FacebookLoginListener implements LoginListener, MeListener, Runnable {
    final Linno linno;
    final Activity activity;
    final StatusCallback callback;
    GraphUser user;

    FacebookLoginListener(Linno linno, Activity activity, StatusCallback callback) {
        this.linno = linno;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onLoginSucceeded(Session session, SessionState state) {
        linno.oauthClient.requestMe(activity, this);
    }

    @Override
    public void onLoginFailed(Session session, SessionState state, Exception exception) {
        linno.authListener.onError(new LinnoError(exception == null ? "Facebook login failed" : exception.getMessage()));
    }

    @Override
    public void onMeFailed(Response response) {
        linno.authListener.onError(new LinnoError("Facebook user request failed"));
    }

    @Override
    public void onMeSucceeded(Response response, GraphUser user) {
        this.user = user;
        linno.loginThread = new Thread(this);
        linno.loginThread.start();
    }

    @Override
    public void run() {
        HashMap<String, String> register = linno.registerUser(user.getInnerJSONObject().optString("id"), "facebook",
                user.getInnerJSONObject().optString("name"), callback);
        if (!"true".equals(register.get("result"))) {
            linno.authListener.onError(new LinnoError(register.get("errno")));
            return;
        }
        Bundle values = new Bundle();
        values.putString("status", "ok");
        values.putString("userId", register.get("userId"));
        values.putString("registtype", register.get("registtype"));
        linno.authListener.onComplete(values);
    }
}
