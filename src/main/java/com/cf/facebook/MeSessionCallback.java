/*
 * Defers a requestMe until a silently opened session opens, then runs fetchMe with the saved
 * listener. Status changes without an open session are ignored, so the listener may never hear
 * back.
 */
package com.cf.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class MeSessionCallback implements Session.StatusCallback {
    final FacebookClient owner;
    final MeListener lis;

    MeSessionCallback(final FacebookClient owner, final MeListener lis) {
        this.owner = owner;
        this.lis = lis;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            owner.fetchMe(session, lis);
        }
    }
}
