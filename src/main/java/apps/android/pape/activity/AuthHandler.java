/*
 * Switches AuthActivity's screens by message code. Code 0 hides the loading layout. Code 1 shows
 * the login view, unless activity.uploading is set, in which case it finishes with a result. Code
 * 2 shows the policy toast, code 3 starts login, and codes 4 and 5 hide loading and finish with a
 * result.
 */
package apps.android.pape.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import apps.android.pape.R;

// AuthActivity の表示を切り替えるハンドラ
class AuthHandler extends Handler {

	final AuthActivity activity;

	AuthHandler(AuthActivity authActivity) {
		super();
		this.activity = authActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			// uploading でなければ、ロード中を隠して loging_view だけを表示
			if (!activity.uploading) {
				activity.loadingLayout.setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.nologin_logo).setVisibility(View.GONE);
				activity.findViewById(R.id.names_layout).setVisibility(View.GONE);
				activity.findViewById(R.id.loging_view).setVisibility(View.VISIBLE);
			} else {
				activity.finishWithResult();
			}

			break;
		case 2:
			Toast.makeText(activity, activity.getString(R.string.need_to_read_policy_and_agree),
					Toast.LENGTH_LONG).show();
			break; // case2終わり

		case 0:
			activity.loadingLayout.setVisibility(View.INVISIBLE);
			break;
		case 4:
		case 5:
			activity.loadingLayout.setVisibility(View.INVISIBLE);
			activity.finishWithResult();
			return;

		// Code 3 shows the loading layout first, and it stays visible while loginTask runs on its
		// own thread. finishWithResult is called instead when the agreement checkbox is hidden or
		// unchecked.
		case 3:
			activity.loadingLayout.setVisibility(View.VISIBLE);
			if (!activity.agreeCheckBox.isShown() || !activity.agreeCheckBox.isChecked()) {
				activity.finishWithResult();
				return;
			}
			// 同意にチェックがあれば loginTask を別スレッドで動かす
			(new Thread(activity.loginTask)).start();

			break;
		}

	}

}
