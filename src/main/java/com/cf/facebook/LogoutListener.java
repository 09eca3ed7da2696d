/*
 * Receives the outcome of FacebookClient.logout: success after the session's token is cleared, or
 * failure with the SDK's exception.
 */
package com.cf.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

public interface LogoutListener {

    public void onLogoutSucceeded(Session session, SessionState state);

    public void onLogoutFailed(Session session, SessionState state,
                               Exception exception);
}
