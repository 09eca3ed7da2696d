package apps.android.pape.activity;

import android.widget.ImageView;

import com.cf.facebook.LoginListener;
import com.facebook.Session;
import com.facebook.SessionState;

/** Facebookログイン処理完了ステータス. */
class FacebookSessionCallback implements LoginListener {

    final FacebookWriteTask inputTask;

    FacebookSessionCallback(final FacebookWriteTask task) {
        inputTask = task;
    }

    /**
     * ログイン成功時 Facebookのアイコンを選択済みにする。
     */
    @Override
    public void onLoginSucceeded(Session session, SessionState state) {
        // Stored as 2, where Twitter uses 1, and the icon switches to the enabled image.
        inputTask.activity.selectedSns.put("Facebook", 2);
        // Publish permission is requested only after a successful login, once the session is open.
        ImageView fbview = (ImageView) inputTask.activity.findViewById(2131558555);
        // Enable facebook
        fbview.setImageResource(2130838432);

        // 書き込み許可を求める
        inputTask.activity.facebookHelper
                .requestPublishPermissions(inputTask.activity);
    }

    /**
     * Facebookログイン失敗
     */
    @Override
    public void onLoginFailed(Session session, SessionState state, Exception exception) {
    }

}
