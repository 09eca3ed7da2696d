/*
 * Handles a Facebook logout from the settings screen: on success it swaps back to the disconnected
 * layout and stores sharing as off; a failed logout leaves both as they were.
 */
package apps.android.pape.activity;

import com.facebook.Session;
import com.facebook.SessionState;

import com.cf.facebook.LogoutListener;

class FacebookDisconnectListener implements LogoutListener {
    
    final SnsSettingActivity activity;
    
    FacebookDisconnectListener(SnsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLogoutSucceeded(Session session, SessionState state) {
        // The argument order is the reverse of the connect listener's call.
        activity.switchLayout(activity.facebookLayoutOff, activity.facebookLayoutOn);
        activity.settingDao.setFacebookShared(false);
    }
    
    @Override
    public void onLogoutFailed(Session session, SessionState state, Exception exception) {
    }
    
}
