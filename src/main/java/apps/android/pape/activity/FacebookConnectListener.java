/*
 * Handles a Facebook login from the settings screen. On success it shows the connected layout,
 * saves sharing as on, and asks for publish permission only when the Facebook app is installed. A
 * failed login changes nothing.
 */
package apps.android.pape.activity;

import com.facebook.Session;
import com.facebook.SessionState;

import com.cf.facebook.LoginListener;

class FacebookConnectListener implements LoginListener {
    
    final SnsSettingActivity activity;
    
    FacebookConnectListener(SnsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoginSucceeded(Session session, SessionState state) {
        activity.switchLayout(activity.facebookLayoutOn, activity.facebookLayoutOff);
        activity.settingDao.setFacebookShared(true);
        
        try {
            // An UnsupportedOperationException from the request is printed and ignored, so the
            // setting stays saved as shared.
            if (activity.isPackageInstalled("com.facebook.katana")) {
                activity.facebookSession.requestPublishPermissions(activity);
            }
        } catch (UnsupportedOperationException e1) {
            e1.printStackTrace();
        }
    }
    
    @Override
    public void onLoginFailed(Session session, SessionState state, Exception exception) {
    }
    
}
