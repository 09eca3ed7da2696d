/*
 * Defers a feed post until a silently opened session opens, then passes the saved message and
 * listener to postGraphObject. Status changes where the session is not open, including a failed
 * open, are ignored without telling the listener.
 */
package com.cf.facebook;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;

class FeedPostSessionCallback implements Session.StatusCallback {
    final FacebookClient owner;
    final GraphObject graphObject;
    final PostListener lis;

    FeedPostSessionCallback(final FacebookClient owner,
                            final GraphObject graphObject, final PostListener lis) {
        this.owner = owner;
        this.graphObject = graphObject;
        this.lis = lis;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            owner.postGraphObject(session, graphObject, lis);
        }
    }
}
