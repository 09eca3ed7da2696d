/*
 * Settings screen for linking and unlinking Twitter and Facebook. onCreate opens a writable
 * database and wraps it in SnsInitDao, builds the Facebook client and initialises the shared
 * Twitter helper from configured keys. onChanged then binds the login and logout buttons to
 * onClick and starts refreshTask on a background thread. Clicks are dispatched by comparing the
 * view instance, and any click without a network connection shows an error dialog instead. On
 * destroy, the current login state is reported to the server before the database is closed.
 */
package apps.android.pape.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import apps.android.common.util.NetworkClient;
import apps.android.pape.application.PapeApplication;
import apps.android.pape.common.AppConfig;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.common.PapeErrorDialog;
import apps.android.pape.common.PapeJsonParser;
import apps.android.pape.dao.SnsInitDao;
import apps.android.pape.dao.UserInfoDao;
import apps.android.pape.model.UserInfo;
import com.cf.linno.android.LocaleUtil;
import com.cf.facebook.FacebookClient;
import com.cf.twitter.android.TwitterHelper;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SnsSettingActivity extends PapeCommonActivity implements View.OnClickListener {

    private ImageButton twitterLoginButton;
    private ImageButton twitterLogoutButton;
    RelativeLayout twitterLayoutOff;
    RelativeLayout twitterLayoutOn;
    TwitterHelper twitterSession;
    ImageView twitterIcon;
    boolean twitterEnabled;

    private ImageButton facebookLoginButton;
    private ImageButton facebookLogoutButton;
    RelativeLayout facebookLayoutOff;
    RelativeLayout facebookLayoutOn;
    ImageView facebookIcon;
    boolean facebookEnabled;

    /**
     * Created once in onCreate and used for Facebook login, Facebook logout and the logged-in
     * check in reportLoginStatus.
     */
    FacebookClient facebookSession;

    /**
     * Bound to this activity's database in onCreate and set to null in onDestroy, so it must not
     * be used after destruction.
     */
    SnsInitDao settingDao;

    private ImageView facebookButton;
    private ImageView twitterButton;

    private AppConfig appConfigProvider;

    /**
     * Nothing is put into this map here; it is passed as the parameter map of each Flurry login
     * event.
     */
    private final Map<String, String> flurryParams = new HashMap<String, String>();

    private AppConfig appConfig;
    /**
     * Opened in onCreate and shared by settingDao and reportLoginStatus. onDestroy closes it only
     * after reportLoginStatus has read the user record.
     */
    private SQLiteDatabase database = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class
        // sets itself up.
        lastScreenId = PapeCommonActivity.AD_SCREEN_SNS;
        super.onCreate(savedInstanceState);
        // Yahooイベント送信
        if (LocaleUtil.getLanguage(getApplicationContext()).equals("ja")) {
            // The Yahoo tracking event is sent only when the app language is Japanese.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagetype", "configuration");
            params.put("conttype", "sns");
            trackYahooEvent(this, "2080377775", params);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // レイアウトセット
        setContentView(2130903157);

        appConfig = new AppConfig(this);

        // データベースオープン
        database =
                PapeDbHelper.getInstance(this).openWritableDatabase(SnsSettingActivity.class.toString());

        // SNS設定データアクセスクラスインスタンス化
        settingDao = new SnsInitDao(database);
        appConfigProvider = new AppConfig(this);

        facebookSession = new FacebookClient();

        twitterSession = TwitterHelper.getInstance();

        final HashMap<String, String> keys = appConfigProvider.getKeys(3);
        // init runs before setActivity and before any authorize call. The five values are looked
        // up by name in the map that getKeys returns, so a missing name passes null.
        twitterSession.init(keys.get("appId"),
                keys.get("appName"),
                keys.get("consumerKey"),
                keys.get("consumerSecret"),
                keys.get("twitPicAPIKey"));
        twitterSession.setActivity(this);

        // Called only after setContentView, because findViewById needs the inflated layout to find
        // the buttons.
        onChanged();
    }

    /**
     * レイアウトとボタンを取得してリスナを設定し、表示の更新処理を開始する
     */
    private void onChanged() {

        //SNS設定画面用ボタンセット
        twitterLayoutOn = (RelativeLayout) findViewById(2131559019);
        twitterLayoutOff = (RelativeLayout) findViewById(2131559022);

        facebookLayoutOn = (RelativeLayout) findViewById(2131559009);
        facebookLayoutOff = (RelativeLayout) findViewById(2131559012);

        facebookLoginButton = (ImageButton) findViewById(2131559013);
        twitterLoginButton = (ImageButton) findViewById(2131559023);

        facebookLogoutButton = (ImageButton) findViewById(2131559010);
        twitterLogoutButton = (ImageButton) findViewById(2131559020);

        // All four buttons share onClick, which tells them apart by reference.
        facebookLoginButton.setOnClickListener(this);
        twitterLoginButton.setOnClickListener(this);
        facebookLogoutButton.setOnClickListener(this);
        twitterLogoutButton.setOnClickListener(this);

        // refreshTask runs on a new plain thread rather than on the UI thread, and each onChanged
        // call starts another thread.
        new Thread(refreshTask).start();

    }

    public void backPage(final View v) {
        finish();
    }

    @Override
    public void onClick(final View v) {
        // Without a network connection, a click only shows the error dialog; none of the login or
        // logout branches run.
        if (!NetworkClient.isNetworkConnected(this)) {
            final PapeErrorDialog dialog = new PapeErrorDialog(this, 1);
            dialog.show();
        } else {
            // ツイッター
            if (v == twitterButton) {
                if (twitterIcon.isShown()) {
                    twitterIcon.setVisibility(View.INVISIBLE);
                    settingDao.setTwitterShared(false);
                } else {
                    if (twitterEnabled) {
                        twitterIcon.setVisibility(View.VISIBLE);
                        settingDao.setTwitterShared(true);
                    } else {
                        twitterSession.logout();
                        // アクセストークンを破棄
                        twitterSession = TwitterHelper.getInstance();
                        HashMap<String, String> keys =
                                appConfig.getKeys(3);
                        twitterSession
                                .init(keys.get("appId"),
                                        keys.get("appName"),
                                        keys.get("consumerKey"),
                                        keys.get("consumerSecret"),
                                        keys.get("twitPicAPIKey"));
                        twitterSession.setActivity(this);
                        twitterSession.authorize(this, new TwitterLoginListener(this));
                    }
                }
            } else if (v == facebookButton) {
                if (facebookIcon.isShown()) {
                    facebookIcon.setVisibility(View.INVISIBLE);
                    settingDao.setFacebookShared(false);
                } else {
                    if (facebookEnabled) {
                        facebookIcon.setVisibility(View.VISIBLE);
                        settingDao.setFacebookShared(true);
                    } else {
                        facebookSession.login(this, new FacebookSessionListener(this));
                    }
                }
            }

            // ツイッター
            if (v == twitterLoginButton) {
                // Logging out and re-fetching the helper discards the earlier access token before
                // a fresh authorize. init and setActivity are repeated in the same order as in
                // onCreate, and TwitterLinkListener receives the outcome.
                twitterSession.logout();
                // アクセストークンを破棄
                twitterSession = TwitterHelper.getInstance();
                final HashMap<String, String> keys =
                        appConfigProvider.getKeys(3);
                twitterSession
                        .init(keys.get("appId"),
                                keys.get("appName"),
                                keys.get("consumerKey"),
                                keys.get("consumerSecret"),
                                keys.get("twitPicAPIKey"));
                twitterSession.setActivity(this);
                twitterSession.authorize(this, new TwitterLinkListener(this));
            } else if (v == facebookLoginButton) {
                // Facebook login and logout finish asynchronously through FacebookConnectListener
                // and FacebookDisconnectListener; this method does not change the Facebook layouts
                // itself.
                facebookSession.login(this, new FacebookConnectListener(this));
            } else if (v == facebookLogoutButton) {
                facebookSession.logout(this, new FacebookDisconnectListener(this));
            } else if (v == twitterLogoutButton) {
                // Twitter logout is handled inline: the layout flips to the logged-out state and
                // Twitter sharing is turned off in the settings table straight away.
                twitterSession.logout();
                switchLayout(twitterLayoutOn, twitterLayoutOff);
                settingDao.setTwitterShared(false);
            }
        }

    }

    /**
     * Hides the first layout with GONE, so it takes no space, and shows the second. For example,
     * switchLayout(twitterLayoutOn, twitterLayoutOff) leaves only the logged-out Twitter layout
     * visible.
     */
    void switchLayout(final RelativeLayout layerOn, final RelativeLayout layerOff) {
        layerOn.setVisibility(View.GONE);
        layerOff.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Facebook
        Session session = Session.getActiveSession();
        // Facebook's login flow returns through this activity result, and handing it to the active
        // session lets that session finish opening. With no active session, the result goes only
        // to super.
        if (session != null) {
            session.onActivityResult(this, requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // reportLoginStatus reads the database directly rather than through settingDao, so
        // clearing the DAO first does not affect it.
        settingDao = null;

        reportLoginStatus();

        // Closed only after reportLoginStatus has read the user record through UserInfoDao. The
        // network post it starts runs on its own thread and does not use the database.
        database.close();

        releaseViewResources(findViewById(2131558466));

        // GC
        System.gc();
    }

    /**
     * 各SNSヘルパクラスクラスを使用してSNSの連携状態をサーバに通知する
     */
    private void reportLoginStatus() {
        // Each flag is "0" or "1" and is sent as a form field. This method changes only f_connect,
        // for Facebook, and m_connect, for Twitter.
        String f_connect = "0";
        String m_connect = "0";
        String t_connect = "0";
        String r_connect = "0";
        String w_connect = "0";

        // FaceBookログインチェック
        boolean flg = facebookSession.checkLoggedIn(this);
        if (flg == true) {
            f_connect = "1";
            FlurryAgent.logEvent("FaceBook is login", flurryParams);
        }

        if (twitterSession.isLoggedIn()) {
            FlurryAgent.logEvent("Twitter is login", flurryParams);
            m_connect = "1";
        }

        String usrId = null;

        final PapeApplication application = (PapeApplication) getApplication();
        UserInfoDao userInfoDao = new UserInfoDao(database);
        UserInfo userInfo = userInfoDao.getUserInfo();

        // Without a stored, non-empty user id, nothing is sent, even if an SNS is logged in.
        if (userInfo.userId != null && !userInfo.userId.equals("")) {
            usrId = userInfo.userId;
        } else {
            return;
        }

        // The non-short-circuit | evaluates every comparison but gives the same result as ||. The
        // post is made only if at least one flag is "1"; for example, Twitter logged in and
        // Facebook not gives m_connect "1" and a post.
        if ((f_connect
                .equals("1")
                | m_connect.equals("1")
                | t_connect.equals("1")
                | r_connect.equals("1") | w_connect
                    .equals("1")) == true) {
            // The worker thread below reads this map, so it is filled completely before the thread
            // starts.
            final HashMap<String, String> params = new HashMap<String, String>();
            String lang = LocaleUtil.getLanguageCode(0);
            String version = LocaleUtil.getAppVersion(getApplicationContext());
            params.put("usr_id", usrId);
            params.put("device", "2");
            params.put("app_id", "6");
            params.put("lang", lang);
            params.put("version", version);
            params.put("f_connect", String.valueOf(f_connect));
            params.put("m_connect", String.valueOf(m_connect));
            params.put("t_connect", String.valueOf(t_connect));
            params.put("r_connect", String.valueOf(r_connect));
            params.put("w_connect", String.valueOf(w_connect));

            // The post runs on a background thread. Only a JSONException is caught. The returned
            // code is logged and otherwise ignored.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final NetworkClient client = new NetworkClient(getApplicationContext());
                        final String json =
                                client.postForm("/user/regist/", client.toNameValuePairs(params));
                        final PapeJsonParser jsonParser = new PapeJsonParser(json);
                        final HashMap<String, String> jsonData = jsonParser.parseSysMsg();
                        String errorCode = jsonData.get("code");
                        Log.d(SnsSettingActivity.this.getClass().getName(), "result = " + errorCode);

                    } catch (JSONException e) {
                        Log.d(SnsSettingActivity.this.getClass().getName(),
                                "logpost:" + e.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void runMenuAction(final int menuId) {
        Intent intent = new Intent();
        // Menu.FIRST (1) only finishes this screen. Id 3 returns to an existing MainActivity by
        // clearing the activities above it, then finishes this one.
        if (menuId == Menu.FIRST) {
            finish();
        }
        if (menuId == 3) {
            intent.setClass(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the PLSNS screen event each time the screen becomes visible.
        logFlurryEvent("PLSNS");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Field initialisers run when the activity is constructed, before onCreate, so refreshTask
     * already exists when onChanged starts it.
     */
    private final Runnable refreshTask = new VisibilityUpdateRunnable(this);
    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    final Handler handler = new Handler();
}
