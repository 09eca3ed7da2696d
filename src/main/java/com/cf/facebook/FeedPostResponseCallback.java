/*
 * Completes a feed post started by postGraphObject. A response without an error goes to
 * onPostSucceeded and one with an error goes to onPostFailed, each given the whole response.
 */
package com.cf.facebook;

import com.facebook.Request;
import com.facebook.Response;

class FeedPostResponseCallback implements Request.Callback {
    final FacebookClient owner;
    final PostListener lis;

    FeedPostResponseCallback(final FacebookClient owner,
                             final PostListener lis) {
        this.owner = owner;
        this.lis = lis;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() == null) {
            lis.onPostSucceeded(response);
        } else {
            lis.onPostFailed(response);
        }
    }
}
