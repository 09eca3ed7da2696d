/*
 * Receives the outcome of the Twitter authorisation dialog for InputSendTextActivity. Success
 * records Twitter in selectedSns and switches its icon image. A Twitter error and a dialog error
 * both show the same short failure toast, and cancel does nothing.
 */
package apps.android.pape.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.cf.twitter.android.TwitterDialogError;
import com.cf.twitter.android.TwitterDialogListener;
import com.cf.twitter.android.TwitterError;

/** Twitter認証リスナ */
class TwitterAuthListener implements TwitterDialogListener {

    /**
     * The activity that holds selectedSns and the Twitter icon.
     */
    final InputSendTextActivity activity;

    TwitterAuthListener(final InputSendTextActivity activity) {
        this.activity = activity;
    }

    /**
     * 認証成功：Twitterが選択されていることが分かるようにする。
     */
    @Override
    public void onComplete(Bundle values) {
        // Value 1 is the Twitter entry; FacebookSessionCallback uses 2 for Facebook in the same
        // map.
        activity.selectedSns.put("Twitter", 1);
        ImageView twivew = (ImageView) activity.findViewById(2131558554);
        // Enabled Twitter
        twivew.setImageResource(2130838447);
    }

    /**
     * 認証失敗：失敗のトーストを表示
     */
    @Override
    public void onTwitterError(TwitterError e) {
        Toast.makeText(activity, 2131165607, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 認証失敗：失敗のトーストを表示
     */
    @Override
    public void onError(TwitterDialogError e) {
        Toast.makeText(activity, 2131165607, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCancel() {
    }
}
