package com.cf.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Reports a successful logout only when an opened session is closed and its token cleared.
 */
class LogoutCallback implements Session.StatusCallback {
    final FacebookClient owner;
    final LogoutListener lis;

    LogoutCallback(final FacebookClient owner, final LogoutListener lis) {
        this.owner = owner;
        this.lis = lis;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // A session that closes without having opened counts as a failed logout and passes on the
        // SDK's exception; states on the way to opened are passed over.
        if (state.isOpened()) {
            session.removeCallback(this);
            session.closeAndClearTokenInformation();
            owner.loggedIn = false;
            lis.onLogoutSucceeded(session, state);
        } else if (state.isClosed()) {
            lis.onLogoutFailed(session, state, exception);
        }
    }
}
