/*
 * Holds a photo bundle and listener until a silently opened session opens, then passes them to
 * postPhotoBundle. Status changes without an open session are ignored, and the listener is not
 * called.
 */
package com.cf.facebook;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;

class PhotoPostSessionCallback implements Session.StatusCallback {

    final FacebookClient owner;
    final Bundle bundle;
    final PostListener lis;

    PhotoPostSessionCallback(final FacebookClient owner, final Bundle bundle,
                             final PostListener lis) {
        this.owner = owner;
        this.bundle = bundle;
        this.lis = lis;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            owner.postPhotoBundle(session, bundle, lis);
        }
    }

}
