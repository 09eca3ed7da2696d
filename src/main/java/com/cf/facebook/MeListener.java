/*
 * Receives the result of requestMe: the graph user on success, or the failed response.
 */
package com.cf.facebook;

import com.facebook.Response;
import com.facebook.model.GraphUser;

public interface MeListener {

    public void onMeFailed(Response response);

    public void onMeSucceeded(Response response, GraphUser user);
}
