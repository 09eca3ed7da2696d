/*
 * Completes a photo upload from postPhotoBundle. A response with no error goes to onPostSucceeded
 * and one with an error goes to onPostFailed, each given the full response.
 */
package com.cf.facebook;

import com.facebook.Request;
import com.facebook.Response;

class PhotoPostResponseCallback implements Request.Callback {

    final FacebookClient owner;
    final PostListener lis;

    PhotoPostResponseCallback(final FacebookClient owner, final PostListener lis) {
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
