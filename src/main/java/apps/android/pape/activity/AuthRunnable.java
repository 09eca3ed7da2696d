/*
 * Posts a message, read from one of the activity's string resources, through FacebookClient, with
 * an SnsCallback built around this runnable to receive the outcome.
 */
package apps.android.pape.activity;

import com.cf.facebook.FacebookClient;

class AuthRunnable implements Runnable {

    final AuthActivity activity;

    AuthRunnable(final AuthActivity activity) {
        this.activity = activity;
    }

    public void run() {
        final String message = activity.getString(2131165552);
        FacebookClient facebookClient = new FacebookClient();
        facebookClient.postMessage(activity, message, new SnsCallback(this));
    }

}
