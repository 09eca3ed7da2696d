package apps.android.pape.activity;

import com.cf.linno.android.StatusCallback;

/**
 * Outcome of AuthActivity's client calls. An accepted invite code goes on as onClickOK does
 * without a code (AuthHandler 3); a refused one only hides the loading view (0).
 */
class AuthCallback implements StatusCallback {

    final AuthActivity activity;

    AuthCallback(final AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(boolean status, String api, Object userData) {
        if ("send.callAddByInvite".equals(api)) {
            activity.handler.sendEmptyMessage(status ? 3 : 0);
        }
    }
}
