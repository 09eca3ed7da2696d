package com.cf.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Turns a session state change into login success or failure, then stops listening.
 */
class LoginCallback implements Session.StatusCallback {
    final FacebookClient owner;
    final LoginListener lis;

    LoginCallback(final FacebookClient owner, final LoginListener lis) {
        this.owner = owner;
        this.lis = lis;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            lis.onLoginSucceeded(session, state);
        } else if (state.isClosed()) {
            lis.onLoginFailed(session, state, exception);
        } else {
            return;
        }

        // Removed once the login has opened or closed, so later state changes don't report the login again.
        session.removeCallback(this);
    }

}
