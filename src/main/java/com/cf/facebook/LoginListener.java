/*
 * Receives the outcome of FacebookClient.login: the session once it opens, or the closed state
 * with the SDK's exception.
 */
package com.cf.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

public interface LoginListener {

    public void onLoginSucceeded(Session session, SessionState state);

    public void onLoginFailed(Session session, SessionState state,
                              Exception exception);
}
