/*
 * Turns the result of a Facebook post into an empty message on the handler reached through
 * owner.activity: what 4 on success, 5 on failure. The response itself is not passed on.
 */
package apps.android.pape.activity;

import com.facebook.Response;

import com.cf.facebook.PostListener;

class SnsCallback implements PostListener {
    
    final AuthRunnable owner;
    
    SnsCallback(AuthRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPostSucceeded(Response response) {
        owner.activity.handler.sendEmptyMessage(4);
    }
    
    @Override
    public void onPostFailed(Response response) {
        owner.activity.handler.sendEmptyMessage(5);
    }
    
}
