/*
 * Login listener for InputSendTextActivity: when Facebook login succeeds, it marks Facebook as
 * selected, swaps its icon image and then asks for publish permissions. A failed login changes
 * nothing.
 */
package apps.android.pape.activity;

import android.widget.ImageView;

import com.cf.facebook.LoginListener;
import com.facebook.Session;
import com.facebook.SessionState;

/** Facebookログイン処理完了ステータス. */
class FacebookSessionCallback implements LoginListener {

    final InputSendTextActivity activity;

    FacebookSessionCallback(final InputSendTextActivity activity) {
        this.activity = activity;
    }

    /**
     * ログイン成功時 Facebookのアイコンを選択済みにする。
     */
    @Override
    public void onLoginSucceeded(Session session, SessionState state) {
        // Stored under the key "Facebook" with the value 2, next to the "Twitter" entry with the
        // value 1 that TwitterAuthListener puts in the same map.
        activity.selectedSns.put("Facebook", 2);
        ImageView fbview = (ImageView) activity.findViewById(2131558555);
        // Enable facebook
        fbview.setImageResource(2130838432);

        // 書き込み許可を求める
        activity.facebookHelper
                .requestPublishPermissions(activity);
    }

    /**
     * Facebookログイン失敗
     */
    @Override
    public void onLoginFailed(Session session, SessionState state, Exception exception) {
    }

}
