/*
 * Listens to the silent open started by checkLoggedIn and sets the client's loggedIn flag once the
 * session is open; it never clears the flag.
 */
package com.cf.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class LoginStateCallback implements Session.StatusCallback {
    final FacebookClient owner;

    LoginStateCallback(final FacebookClient owner) {
        this.owner = owner;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            owner.loggedIn = true;
        }
    }
}
