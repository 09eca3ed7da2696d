/*
 * Handles the Twitter authorization dialog on the settings screen: on completion it swaps to the
 * connected layout and stores Twitter sharing as on. Cancel and both error callbacks do nothing,
 * so the layout and setting stay as they were.
 */
package apps.android.pape.activity;

import android.os.Bundle;

import com.cf.twitter.android.DialogListener;
import com.cf.twitter.android.TwitterDialogError;
import com.cf.twitter.android.TwitterError;

class TwitterLinkListener implements DialogListener {
    
    final SnsSettingActivity activity;
    
    TwitterLinkListener(SnsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete(Bundle values) {
        activity.switchLayout(activity.twitterLayoutOff, activity.twitterLayoutOn);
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
