/*
 * Receives the result of a feed or photo post as the raw response.
 */
package com.cf.facebook;

import com.facebook.Response;

public interface PostListener {

    public void onPostSucceeded(Response response);

    public void onPostFailed(Response response);
}
