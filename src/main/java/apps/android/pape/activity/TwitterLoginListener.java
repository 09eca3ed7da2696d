/*
 * On completed Twitter authorization, enables Twitter sharing: sets the enabled flag, shows the
 * Twitter icon and saves the shared setting. Cancel and both errors are ignored, so nothing
 * changes and no message is shown.
 */
package apps.android.pape.activity;

import android.os.Bundle;
import android.view.View;

import com.cf.twitter.android.DialogListener;
import com.cf.twitter.android.TwitterDialogError;
import com.cf.twitter.android.TwitterError;

class TwitterLoginListener implements DialogListener {
    
    final SnsSettingActivity activity;
    
    TwitterLoginListener(SnsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete(Bundle values) {
        activity.twitterEnabled = true;
        activity.twitterIcon.setVisibility(View.VISIBLE);
        activity.settingDao.setTwitterShared(true);
    }
    
    @Override
    public void onCancel() {
    }
    
    @Override
    public void onError(TwitterDialogError e) {
    }
    
    @Override
    public void onTwitterError(TwitterError e) {
    }
    
}
