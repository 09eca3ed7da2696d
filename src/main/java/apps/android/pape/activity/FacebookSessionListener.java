/*
 * On a successful Facebook login, enables Facebook sharing: sets the enabled flag, shows the icon,
 * saves the setting and requests publish permission. Unlike the connect listener, it does not
 * check whether the Facebook app is installed. Failed logins are ignored.
 */
package apps.android.pape.activity;

import android.util.Log;
import android.view.View;

import com.facebook.Session;
import com.facebook.SessionState;

import com.cf.facebook.LoginListener;

class FacebookSessionListener implements LoginListener {
    
    final SnsSettingActivity activity;
    
    FacebookSessionListener(SnsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoginSucceeded(Session session, SessionState state) {
        Log.d("FB", "Complate");
        
        activity.facebookEnabled = true;
        activity.facebookIcon.setVisibility(View.VISIBLE);
        activity.settingDao.setFacebookShared(true);
        
        try {
            // An UnsupportedOperationException is printed and skipped; the flag, icon and setting
            // stay on.
            activity.facebookSession.requestPublishPermissions(activity);
        } catch (UnsupportedOperationException e1) {
            e1.printStackTrace();
        }
    }
    
    @Override
    public void onLoginFailed(Session session, SessionState state, Exception exception) {
    }
    
}
