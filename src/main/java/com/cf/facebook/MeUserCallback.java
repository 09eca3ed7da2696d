/*
 * Completes the asynchronous me request. With no error in the response, the listener gets
 * onMeSucceeded with the response and the user; otherwise it gets onMeFailed with the response
 * alone.
 */
package com.cf.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeUserCallback implements Request.GraphUserCallback {
    final FacebookClient owner;
    final MeListener lis;

    MeUserCallback(final FacebookClient owner, final MeListener lis) {
        this.owner = owner;
        this.lis = lis;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (response.getError() == null) {
            lis.onMeSucceeded(response, user);
        } else {
            lis.onMeFailed(response);
        }
    }
}
