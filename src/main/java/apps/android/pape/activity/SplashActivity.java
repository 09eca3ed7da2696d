/*
 * Launch screen that settles first-run and upgrade bookkeeping, then hands off after a short
 * delay. onCreate updates the campaign, new-user and data-version preferences and works out
 * whether this launch is a first run or a version change. When online, it also starts the server
 * version check through VersionCheckCallback and an asynchronous resource update. It then posts
 * SplashLaunchTask on handler with a 500 ms delay and registers a local push for app start.
 * onDestroy removes every pending handler callback, so the launch task cannot run after the screen
 * is gone.
 */
package apps.android.pape.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;

import apps.android.common.util.NetworkClient;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.common.ResourceUpdateChecker;
import apps.android.pape.common.update.AsyncResourceUpdater;
import apps.android.pape.dao.TemplateTableDao;
import apps.android.pape.dao.newmark.CampaignPrefs;
import apps.android.pape.dao.newmark.NewUserPrefs;
import apps.android.pape.localpush.LocalPushScheduleService;
import apps.android.pape.localpush.PushPreferences;
import apps.android.pape.model.AnalyticsKeys;
import com.cf.linno.android.DialogCallback;
import com.cf.linno.android.LocaleUtil;
import com.cf.linno.android.OpenInfoApi;
import com.cf.linno.android.StatusCallback;
import com.cf.storage.pref.PrefStore;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends PapeCommonActivity {

    /**
     * Both listener fields are created only when the network is available at launch, and onDestroy
     * sets both to null.
     */
    private OpenInfoApi updateManager; // バージョンチェック
    private StatusCallback updateListener;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes all callbacks and messages, including the delayed SplashLaunchTask.
        handler.removeCallbacksAndMessages(null);
        updateManager = null;
        updateListener = null;
        // Checked for null before release, so destruction does not fail if the view is absent.
        final View view = findViewById(2131559025);
        if (view != null) {
            releaseViewResources(view);
        }
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 最新バージョン情報が未保存かを確認
        SharedPreferences pref = getSharedPreferences("checkversion", Context.MODE_PRIVATE);
        final CampaignPrefs campaignPref = new CampaignPrefs(getApplicationContext());
        // An empty stored latest_version means no version info has been saved yet, and in that
        // case the company-change notice is switched off.
        if ("".equals(pref.getString("latest_version", ""))) {
            campaignPref.setShowCompanyChange(false);
        }
        final NewUserPrefs newUserPrefs = new NewUserPrefs(getApplicationContext());
        // Runs once: the flag is set immediately. On that single pass, a device with no saved
        // pictures is marked with setCreatedFinishActivity(true).
        if (newUserPrefs.isCheckNewMethod() == false) {
            newUserPrefs.setCheckNewMethod(true);
            if (!hasStoredData()) {
                newUserPrefs.setCreatedFinishActivity(true);
            }
        }

        // DL済みデータバージョンのチェックを行う(アップデート用)
        // アップデートチェック時の前回アプリバージョンを取得
        final PushPreferences pushPref = new PushPreferences(this);
        String currentVerion = pushPref.getCurrentVersion();
        // An empty stored app version marks a first launch; only existing users get the category
        // data-version check below.
        boolean isNewUser = TextUtils.isEmpty(currentVerion);
        if (!isNewUser) {
            // 必要な場合はデータバージョンを保存する
            if (TemplateTableDao.isCategoryDownloadRequired(this)) {
                TemplateTableDao.saveDataVersion(this, 1);
                TemplateTableDao.markCategoryDownloadDone(this);
            }
        }

        // Dateの取得
        CharSequence curdate = DateFormat.format("yyyy/MM/dd HH:mm:ss", new Date());

        JSONObject tagVal = new JSONObject();
        try {
            // 起動処理
            tagVal.put(AnalyticsKeys.ActiveUsersKey, curdate);

            // アプリバージョンアップ or 新規チェック
            String newVersion = LocaleUtil.getVersionName(getApplicationContext());
            // Example: stored "1.2" and current "1.3" adds UpdateUsersKey and saves "1.3". Equal
            // versions add only ActiveUsersKey, and an empty stored version adds NewUsersKey and
            // saves the current one.
            if (TextUtils.isEmpty(currentVerion)) {
                tagVal.put(AnalyticsKeys.NewUsersKey, curdate);

                // 初回起動の場合、現在のバージョン情報を保存
                pushPref.saveCurrentVersion(newVersion);
            } else if (!currentVerion.equals(newVersion)) {
                tagVal.put(AnalyticsKeys.UpdateUsersKey, curdate);

                // アプリのバージョンアップ
                pushPref.saveCurrentVersion(newVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Must come before setContentView, because Android rejects window feature requests after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the main view
        setContentView(2130903158);

        // The version check and resource update are skipped when offline; the launch task is
        // posted either way.
        if (NetworkClient.isNetworkConnected(getApplicationContext())) {
            linnoClient.setContext(getApplicationContext());
            linnoClient.setDialogCallback((DialogCallback) null);
            updateListener = new VersionCheckCallback(this);
            updateManager = linnoClient.createRegistClient(updateListener);
            updateManager.requestOpenInfo(getString(2131165530),
                    LocaleUtil.getAppVersion(getApplicationContext()));

            SQLiteDatabase database = PapeDbHelper.getInstance(this).openWritableDatabase(this.toString());
            final Context context = getApplicationContext();
            AsyncResourceUpdater createdResourceUpdater = new AsyncResourceUpdater(context, database);
            // needsUpdate supplies the argument to startUpdate, and the updater works on the
            // database opened just above.
            createdResourceUpdater.startUpdate(ResourceUpdateChecker.needsUpdate(context));
        }

        PrefStore tracker = new PrefStore("Flurry", getApplicationContext());
        tracker.put("last_activity", "Run");

        final Runnable launchTask = new SplashLaunchTask(this);

        // The delay is in milliseconds. The task runs through handler unless onDestroy removes it
        // first.
        handler.postDelayed(launchTask, 500);

        LocalPushScheduleService.registerLocalPush(this, "com.privinex.petapic.intent.action.app_start");
    }

    Handler handler = new Handler();

    /**
     * Whether an earlier install left saved pictures in the album folder.
     */
    private boolean hasStoredData() {
        // list() returns null when the folder does not exist or cannot be read, and that counts as
        // no stored data.
        final String[] saved = new File(Environment.getExternalStorageDirectory(), getString(2131165530)).list();
        return saved != null && saved.length > 0;
    }
}
