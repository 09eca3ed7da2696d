/*
 * Settings top screen that links to the SNS, notice, help, inquiry, web view, market and wallpaper
 * screens. onCreate installs UserInfoHandler as handler before super.onCreate, sets the push
 * toggle from stored preferences, wires the button that opens OssWebViewDialogFragment and sends a
 * log through PushSettingCallback. Every onResume resets the two counters, shows a spinner
 * ProgressDialog and runs loadTask on a new thread; onPause dismisses the dialog if it is still
 * showing. Toggling push sends a log value through the same callback.
 */
package apps.android.pape.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import apps.android.common.util.NetworkClient;
import apps.android.pape.activity.userinfoconfigtopactivity.fragment.OssWebViewDialogFragment;
import apps.android.pape.common.PapeErrorDialogFragment;
import apps.android.pape.localpush.PushPreferences;
import com.cf.linno.android.LocaleUtil;
import com.cf.linno.android.StatusCallback;

import java.util.HashMap;

public class UserInfoConfigTopActivity extends PapeCommonActivity {

    TextView labelText;

    /** プロフィール画像 */
    private ImageView profileImage;

    /** 非同期処理の終了を確認するためのカウント数 */
    private int pendingCount = 0;
    /**
     * Reset to zero together with pendingCount on every onResume, before loadTask starts.
     */
    int completedCount = 0;

    /**
     * A new dialog is created on each resume, and onPause dismisses whichever one is current.
     */
    ProgressDialog progressDialog;

    PackageInfo packageInfo;

    /** Handler */
    Handler handler = null;

    /** ReadTask */
    final Runnable loadTask = new UserInfoRefreshTask(this);

    /**
     * Shared by the initial sendLinnoLog in onCreate and by each sendLinnoLogWithValue call from
     * the push toggle.
     */
    private StatusCallback pushSettingListener;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so it already exists while the base class initialises.
        handler = new UserInfoHandler(this);

        lastScreenId = PapeCommonActivity.AD_SCREEN_CONFIG;

        super.onCreate(savedInstanceState);

        // Yahooイベント送信
        if (LocaleUtil.getLanguage(getApplicationContext()).equals("ja")) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagetype", "configuration");
            params.put("conttype", "dtlset");
            trackYahooEvent(this, "2080377774", params);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // レイアウトセット
        setContentView(2130903163);

        // 日本語の時のみ表示
        if ("ja".equals(LocaleUtil.getLanguage(getApplicationContext()))) {
            // This view is made visible only for Japanese; otherwise it keeps its layout
            // visibility.
            findViewById(2131559076).setVisibility(View.VISIBLE);
        }
        // Pulls the initial focus onto this view, and together with SOFT_INPUT_STATE_ALWAYS_HIDDEN
        // this keeps the keyboard down.
        findViewById(2131558490).setFocusable(true);
        findViewById(2131558490).setFocusableInTouchMode(true);
        findViewById(2131558490).requestFocus();

        // プロフィール画像セットセット
        this.profileImage = (ImageView) findViewById(2131559073);

        pushSettingListener = new PushSettingCallback(this);

        // PUSH通知設定
        final PushPreferences preferences = new PushPreferences(this);
        // The toggle shows the inverse of the pause setting, so a pause value of true means the
        // toggle is unchecked.
        this.pushEnabled = !preferences.shouldPauseLocalPush(false);
        ToggleButton pushToggle = (ToggleButton) findViewById(2131559067);
        pushToggle.setChecked(pushEnabled);
        findViewById(2131559077).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, an error dialog fragment of type 1 is shown instead.
                // commitAllowingStateLoss lets the add go through even after the activity state
                // has been saved.
                if (!NetworkClient.isNetworkConnected(getApplicationContext())) {
                    PapeErrorDialogFragment dialog = PapeErrorDialogFragment.newInstance(1);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(dialog, null);
                    transaction.commitAllowingStateLoss();
                } else {
                    OssWebViewDialogFragment dialog = OssWebViewDialogFragment.newInstance();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(dialog, null);
                    transaction.commitAllowingStateLoss();
                }
            }
        });

        // 送信
        sendLinnoLog(pushSettingListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
        logFlurryEvent("PLConfig");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {

        super.onResume();
        // The counters restart from zero each time the screen returns, before the progress dialog
        // and the load thread start.
        pendingCount = 0;
        completedCount = 0;

        progressDialog = new ProgressDialog(this);
        // progressDialogの設定
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // タイトル指定
        progressDialog.setMessage(getString(2131165427));
        // プログレス表示
        progressDialog.show();

        // A new thread is started on every resume, so the load runs again each time the screen
        // comes back.
        new Thread(loadTask).start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on pause so the dialog is not left showing while the activity leaves the
        // foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        // backボタンの時
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes the screen and counts as consumed; other keys return false.
            backPage(null);
            result = true;
        }

        return result;

    }

    public void backPage(View v) {
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseViewResources(findViewById(2131558466));
        System.gc();
    }

    /**
     * 未サインインの場合、認証画面を開く
     *
     * @param view
     */
    public void doSigninWLP(View view) {
        // Opens AuthActivity only when the access token is not valid; a user with a valid token
        // stays on this screen.
        if (linnoClient.isAccessTokenValid() == false) {
            Intent i = new Intent(this, AuthActivity.class);
            i.putExtra("NEXT_ACTIVITY", 0);
            startActivity(i);
        }
    }

    /**
     * SNS設定ページへ動的リンク
     */
    public void gotoSnsSettingPage(View v) {
        startActivity(new Intent(this, SnsSettingActivity.class));
    }

    public void gotoPushNotificationPage(View v) {
    }

    /**
     * お知らせページへ動的リンク
     */
    public void gotoNoticeListPage(View v) {
        startActivity(new Intent(this, NoticeListActivity.class));
    }

    /**
     * ヘルプページへ動的リンク
     */
    public void gotoHelpMainActivity(View v) {
        startActivity(new Intent(this, HelpMainActivity.class));
    }

    /**
     * お問い合わせページへ動的リンク
     */
    public void gotoInqueryActivity(View v) {
        startActivity(new Intent(this, InqueryActivity.class));
    }

    /** プッシュ通知 の ON/OFF */
    boolean pushEnabled;

    /**
     * Webビューを開く
     */
    public void sendToWebViewActivity(View view) {
        Intent intent = new Intent();
        intent.setClass(this, PapeWebViewActivity.class);

        // An empty tag selects the default feedback page resolved through LocaleUtil.serverUrl;
        // any other tag is used as the URL itself.
        if ("".equals(view.getTag().toString())) {
            intent.putExtra("url", LocaleUtil.serverUrl("https://feedback.ms.weltalin.co.jp/voc/petapic-voc/input"));
        } else {
            intent.putExtra("url", view.getTag().toString());
        }

        startActivity(intent);
    }

    /**
     * マーケットのアプリページを開く
     */
    public void onClickVersionUpdate(View v) {
        // The market page opens only while this view is shown, which requires the view and all of
        // its ancestors to be visible.
        if (findViewById(2131559071).isShown()) {
            Intent i =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);
        }
    }

    public void onClickPushSetting(View v) {
        // Toggle Changed
        if (((ToggleButton) findViewById(2131559067)).isChecked()) {
            // Checked sends "0" and unchecked sends "1", the same inversion as between pushEnabled
            // and the pause setting.
            sendLinnoLogWithValue("0", pushSettingListener);
        } else {
            sendLinnoLogWithValue("1", pushSettingListener);
        }
    }

    /**
     * 壁紙設定画面を開く
     *
     * @param v
     */
    public void gotoSelectBackScreenPage(View v) {
        // Launches the system wallpaper picker through ACTION_SET_WALLPAPER rather than a screen
        // of this app.
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        startActivity(intent);
    }
}
