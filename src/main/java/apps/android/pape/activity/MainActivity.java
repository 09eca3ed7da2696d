/*
 * Builds and runs the app's top screen. onCreate sets the layout, checks storage space once, fills
 * a promotion area and three campaign slots chosen by AppRotator, and shows any pending push
 * dialog. Each onResume rebinds the buttons, shows the storage warning that onCreate prepared,
 * updates the notice badge, offers to recover an unfinished edit, and may show a splash
 * interstitial. onClick opens the editor, two companion apps or settings. The launchingActivity
 * flag blocks a second launch until the next resume or result. The legacy
 * showDialog/onCreateDialog path reads dialog text from fields that must be filled before
 * showDialog is called.
 */
package apps.android.pape.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.android.common.util.AppRotator;
import apps.android.common.util.CampaignItem;
import apps.android.common.util.CatalogEntry;
import apps.android.drawpicture.library.papedrawview.Recovery;
import apps.android.pape.R;
import apps.android.pape.activity.mainactivity.fragment.InterstitialColettoDialogFragment;
import apps.android.pape.activity.mainactivity.fragment.InterstitialPetacalDialogFragment;
import apps.android.pape.activity.mainactivity.fragment.InterstitialYalbumDialogFragment;
import apps.android.pape.activity.mainactivity.fragment.InterstitialYbackupDialogFragment;
import apps.android.pape.common.PapeDbHelper;
import apps.android.pape.customdialog.CollectionDialog;
import apps.android.pape.dao.NoticeLogDao;
import apps.android.pape.dao.newmark.CampaignPrefs;
import apps.android.pape.dao.newmark.PushPrefs;
import apps.android.pape.dialogfragment.CampaignColettoDialogFragment;
import apps.android.pape.dialogfragment.CampaignCunCoopeDialogFragment;
import apps.android.pape.dialogfragment.CampaignCunpicDialogFragment;
import apps.android.pape.dialogfragment.CampaignDecoCoopeDialogFragment;
import apps.android.pape.dialogfragment.CampaignKantanDialogFragment;
import apps.android.pape.dialogfragment.CampaignPetacalDialogFragment;
import apps.android.pape.dialogfragment.CompanyChangeDialogFragment;
import apps.android.pape.dialogfragment.NoSupportedDialogFragment;
import apps.android.pape.localpush.PushPreferences;
import apps.android.pape.model.AnalyticsKeys;

import com.privinex.petapic.RegistrationReporter;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * メイン画面
 */
@SuppressWarnings("deprecation")
public class MainActivity extends PapeCommonActivity implements
		View.OnClickListener {

	/**
	 * Title and message for the next legacy dialog. showPendingDialog fills them before it calls
	 * showDialog, and onCreateDialog reads them, so they must be set before the dialog is built.
	 */
	String dialogTitle;
	String dialogMessage;
	/**
	 * Name of a thumbnail for the remote notice dialog. When it is empty, onCreateDialog builds a
	 * plain AlertDialog instead of a CollectionDialog.
	 */
	private String dialogThumbName;
	/**
	 * Drawable resource shown by the local notice dialog, which uses id -1.
	 */
	private int dialogThumbResId;
	/**
	 * Static, so every instance shares it. Each onCreate replaces it before checkPendingDialogs,
	 * and onCreateDialog later reads it to clear the notify icon.
	 */
	private static PushPrefs dialogDao;
	/**
	 * Set by onClick when another screen is being started, so repeated taps are ignored. onResume
	 * and onActivityResult clear it.
	 */
	private boolean launchingActivity;

	private final boolean unusedFlag = false;
	/**
	 * Set in onCreate so that setupTopScreen shows the storage warning on the first resume only
	 * and not on later resumes.
	 */
	private boolean storageCheckPending;
	/**
	 * Results of the storage probe in onCreate. They decide which single warning setupTopScreen
	 * shows.
	 */
	private boolean externalStorageMissing;
	private boolean externalStorageLow;
	private boolean internalStorageLow;

	/**スプラッシュ画面から来たか来てないか**/
	boolean splashInterstitial;

	/**
	 * Image views inside the campaign carousel dialog (id 1000). updateCampaignImages reloads them
	 * whenever currentIndex changes.
	 */
	private ImageView leftImage;
	private ImageView rightImage;
	ArrayList<CampaignItem> campaignItems;
	/**
	 * Position in campaignItems for the carousel. The arrow handlers keep it clamped to the range
	 * 0 to size - 1.
	 */
	int currentIndex;
	ImageView prevArrow;
	ImageView nextArrow;
	String latestVersion;
	/**
	 * Editor and version kept by showUpdateNotice so the dialog listeners created there can use
	 * them.
	 */
	SharedPreferences.Editor prefsEditor;
	Recovery recovery;

	private ProgressDialog progressDialog;

	/**
	 * When true, onDestroy skips releasing view resources.
	 */
	boolean skipRecycle = false;

	@Override
	public void onStart() {
		super.onStart();
		// Logs the top-screen event on every start. The update notice is skipped whenever the
		// mandatory-update dialog (1004) was just shown, so two version dialogs never stack.
		logFlurryEvent("PLTop");
		if ( !checkOldestVersion() ) {
			showUpdateNotice();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Screen id is set before super.onCreate so the parent class sees the top screen while it
		// initialises.
		PapeCommonActivity.lastScreenId = PapeCommonActivity.AD_SCREEN_TOP;
		super.onCreate(savedInstanceState);
		if(com.cf.linno.android.LocaleUtil.getLanguage(getApplicationContext()).equals("ja")){
			HashMap<String, String> myData = new HashMap<String, String>();
			myData.put("pagetype", "top");
			trackYahooEvent(this, "YOUR_TRACKING_ID", myData);
		}

		// タイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// コンテンツエリアの設定
		try {
			// Inflating the main layout is retried after a garbage collection on OutOfMemoryError
			// or RuntimeException, with one more retry nested in the RuntimeException path. The
			// last attempt is not caught, so a third failure propagates.
			setContentView(R.layout.main);
		} catch (OutOfMemoryError ome) {
			Log.e("OOM", "GC");
			System.gc();
			setContentView(R.layout.main);
		} catch (RuntimeException e) {
			Log.e("OOM", "GC");
			System.gc();
			try {
				setContentView(R.layout.main);
			} catch (Exception oom) {
				Log.e("Final OOM", "GC");
				System.gc();
				setContentView(R.layout.main);

			}
		}

		// プッシュ通知の設定を行う (SDK)
		setupPushNotification();

		// The free space is getBlockSize()/1024 * getAvailableBlocks(), in KB. For example,
		// 4096-byte blocks with 7000 free give 4 * 7000 = 28000, which is below 30000, so external
		// storage is marked low. An unmounted card sets only the missing flag and skips the size
		// test.
		storageCheckPending = true;
		String exStorageState = Environment.getExternalStorageState();
		String exPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		StatFs exStat = new StatFs(exPath);
		String inPath = Environment.getDataDirectory().getAbsolutePath();
		StatFs inStat = new StatFs(inPath);
		if (!exStorageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			externalStorageMissing = true;
		} else if ((exStat.getBlockSize() / 1024 * exStat.getAvailableBlocks())
				< 30000) {
			externalStorageLow = true;
		}

		// Internal data storage uses a lower threshold of 20000 KB and is tested whether or not
		// external storage is mounted.
		if ((inStat.getBlockSize() / 1024 * inStat.getAvailableBlocks())
				< 20000) {
			internalStorageLow = true;
		}

		// 進捗ダイアログの生成
		progressDialog = new ProgressDialog(this);
		// Not cancelable, so the user cannot dismiss the photo-search progress with the back key.
		progressDialog.setMessage(getString(R.string.str_msg_search_photo));
		progressDialog.setCancelable(false);

		/** キャンペーン・アイコンロード処理 */
		campaignItems = new ArrayList<CampaignItem>();

        /* |# [05]***************************************************** */
        /* |  #  << 会員化後のモード初期が未設定の場合、地域に応じて設定
        /* ********************************************************** | */
		SharedPreferences notMemberModePref = getSharedPreferences("NOT_MEMBER_MODE_TITLE", Context.MODE_PRIVATE);
		// When both modes are false, the mode counts as unset and is chosen by language. Japanese
		// gets mail and sms false, and any other language gets sms and mail false. Once one flag
		// is true, this block no longer changes the stored mode.
		boolean sms = notMemberModePref.getBoolean("NOT_MEMBER_MODE_VALUE_SMS", false);
		boolean mail = notMemberModePref.getBoolean("NOT_MEMBER_MODE_VALUE_MAIL", false);

		if((sms == false) && (mail == false)){
			SharedPreferences.Editor editor = notMemberModePref.edit();
			if ("ja".equals(com.cf.linno.android.LocaleUtil.getLanguage(getApplicationContext()))) {
				editor.putBoolean("NOT_MEMBER_MODE_VALUE_SMS", false);
				editor.putBoolean("NOT_MEMBER_MODE_VALUE_MAIL", true);
			} else {
				editor.putBoolean("NOT_MEMBER_MODE_VALUE_SMS", true);
				editor.putBoolean("NOT_MEMBER_MODE_VALUE_MAIL", false);
			}
			editor.commit();
		}


        /* |# [06]***************************************************** */
        /* |  #  << 未確認のメッセージをダイアログ表示
        /* ********************************************************** | */
		dialogDao = new PushPrefs(getApplicationContext());
		// Must run before the timestamp block below, because it may clear the check flag that the
		// block reads.
		checkPendingDialogs();

		/*--------------------------------------------------------------------------------------------
		 * タイムスタンプの作成
		 * checkPendingDialogs()で値が変わっている場合があるので、そのあとで実施
		 *--------------------------------------------------------------------------------------------*/
		if (null != dialogDao) {
			// The JSON always receives the active-user timestamp. An empty stored version also
			// adds the new-user key, and a different stored version adds the update-user key. Both
			// of these save the current version name, so each only fires on the first launch after
			// install or upgrade.
			if (dialogDao.isCheck()) {
				PushPreferences prefs = new PushPreferences(
						getApplicationContext());
				CharSequence createdDate = DateFormat.format("yyyy/MM/dd HH:mm:ss",
						new Date());
				JSONObject timestampsObj = new JSONObject();
				// アクティブユーザのタイムスタンプ
				try {
					timestampsObj.put(AnalyticsKeys.ActiveUsersKey,
							createdDate);
					String curVer = prefs.getCurrentVersion();
					String newVer = com.cf.linno.android.LocaleUtil.getVersionName(getApplicationContext());
					if (TextUtils.isEmpty(curVer)) {
						// 新規ユーザのタイムスタンプ
						timestampsObj.put(AnalyticsKeys.NewUsersKey,
								createdDate);
						// バージョン情報を保存
						prefs.saveCurrentVersion(newVer);
					} else if (!curVer.equals(newVer)) {
						// 更新ユーザのタイムスタンプ
						timestampsObj.put(AnalyticsKeys.UpdateUsersKey,
								createdDate);
						// バージョン情報を保存
						prefs.saveCurrentVersion(newVer);
					}
				} catch (JSONException jsone) {
					jsone.printStackTrace();
				}
			}
		} // [06]***************************************************** */

        /* |# [07]***************************************************** */
        /* |  #  << スプラッシュ画面からのインタースティシャル表示フラグ
        /* ********************************************************** | */
		if (savedInstanceState == null) {
			// Only read on a fresh creation. After recreation from saved state the field keeps its
			// default of false, so the splash interstitial is not shown again.
			Intent intent = getIntent();
			if (intent != null) {
				splashInterstitial = intent.getBooleanExtra(
						"com.privinex.petapic.intent.extra.splash_interstitial", false);
			}
		}

         /* |# [08]***************************************************** */
        /* |  #  << 会社変更の告知パネル
        /* ********************************************************** | */
		if ("ja".equals(com.cf.linno.android.LocaleUtil.getLanguage(getApplicationContext()))
				&& new CampaignPrefs(getApplicationContext()).isShowCompanyChange()) {
			// The company-change panel is added for Japanese users while CampaignPrefs still asks
			// for it. Tapping it opens the explanation dialog, and clearPromoPanel turns the
			// preference off.
			LayoutInflater inflater = getLayoutInflater();
			RelativeLayout movingPanel = (RelativeLayout) inflater.inflate(
					R.layout.company_change_dialog,
					null, false);

			movingPanel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CompanyChangeDialogFragment.newInstance()
							.show(getSupportFragmentManager(),
									"company_change_dialog");
				}
			});
			RelativeLayout contentArea = (RelativeLayout) findViewById(R.id.compaignsLinearLayout);
			contentArea.addView(movingPanel);
		} // ([08]***************************************************** */

        /* |# [09]***************************************************** */
        /* |  #  << 海外向け告知バナー設置
        /* ********************************************************** | */
		if(!"ja".equals(com.cf.linno.android.LocaleUtil.getLanguage(getApplicationContext()))){
			// Users of any other language get a banner in the same container, and tapping it opens
			// the not-supported dialog.
			LayoutInflater inflater = getLayoutInflater();
			RelativeLayout movingPanel = (RelativeLayout) inflater.inflate(
					R.layout.main_not_supported_banner, null, false);

			movingPanel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NoSupportedDialogFragment.newInstance()
							.show(getSupportFragmentManager(),
									"no_supported_dialog");
				}
			});
			RelativeLayout contentArea = (RelativeLayout) findViewById(R.id.compaignsLinearLayout);
			contentArea.addView(movingPanel);
		} // ([09]***************************************************** */

		/** デコピックがインストールされていない場合、広告を追加する */
		if (!isPackageInstalled("com.privinex.decopic")) {
			// A top_ad overlay is placed on each companion-app button whose package is not
			// installed.
			ImageView ad = (ImageView) getLayoutInflater().inflate(R.layout.top_ad, null, false);
			((RelativeLayout) findViewById(R.id.layoutDecoPic)).addView(ad);
		}
		/** つんぴくみがインストールされていない場合、広告を追加する */
		if (!isPackageInstalled("com.privinex.cunpic")) {
			ImageView ad = (ImageView) getLayoutInflater().inflate(R.layout.top_ad, null, false);
			((RelativeLayout) findViewById(R.id.layoutCunpic)).addView(ad);
		}

		// Fills campaign_lay_2, then 1, then 0. Each chosen id goes into ignoreList so the rotator
		// does not offer the same app twice. When the main rotation has nothing (id -1), a side
		// app is tried. If that also returns -1, addCampaignView leaves the slot empty.
		ArrayList<Integer> ignoreList = new ArrayList<Integer>();
		AppRotator rotator = new AppRotator(
				getApplicationContext(), shouldShowAd(), 1);
		CatalogEntry top_ad = null;
		for (int i = 2; i >= 0; i--) {
			top_ad = rotator.nextMainApp(ignoreList);
			if (top_ad.id != -1) {
				ignoreList.add(top_ad.id);
				addCampaignView(i, top_ad);
			} else {
				CatalogEntry second = rotator.nextSideApp(ignoreList);
				ignoreList.add(second.id);
				addCampaignView(i, second);
			}
		}
		// Non-Japanese locales hide the companion-app title and subtitle.
		if (!"ja".equals(com.cf.linno.android.LocaleUtil.getLanguage(getApplicationContext()))) { // ja以外
			findViewById(R.id.textViewDecoCunTitle).setVisibility(View.INVISIBLE);
			findViewById(R.id.subTitleTextView).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Calls GCMRegistrar.a and b, then reads an ID with GCMRegistrar.e. Any exception from these
	 * steps is swallowed, so push setup failing never stops the screen from opening.
	 */
	private void setupPushNotification() {
		// プッシュ通知の設定を行う (SDK)
		try {
			// GCMの利用可否チェック
			GCMRegistrar.a(this);
			GCMRegistrar.b(this);

			// 登録確認＆登録
			String regId = GCMRegistrar.e(this);
			// An empty ID leads to GCMRegistrar.a with the sender id from resources. Otherwise the
			// ID is passed to RegistrationReporter, unless PushPreferences says local push is
			// paused.
			if (regId.equals("")) {
				// 未登録の場合は登録を要求する
				GCMRegistrar.a(this, getString(R.string.gcm_sender_id));
			} else {
				// ローカルプッシュが停止されていなければ、登録済みのregistration IDをレポートする
				PushPreferences pref = new PushPreferences(
						getApplicationContext());
				if (!pref.shouldPauseLocalPush(false) && !regId.equals("")) {
					RegistrationReporter reporter = new RegistrationReporter();
					Context c = getApplicationContext();
					reporter.report(c, regId);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clears the launch guard on return to this screen so the buttons work again.
		if(launchingActivity){
			launchingActivity = false;
		}

		// A static finishing flag set elsewhere makes this screen close as soon as it resumes. The
		// flag and the pending request code are reset first, so the next instance starts clean.
		if(PapeCommonActivity.finishing){
			PapeCommonActivity.finishing = false;
			PapeCommonActivity.pendingRequestCode = 0;
			finish();
		} else if(PapeCommonActivity.pendingRequestCode != 102) {
			// When started with an image-capture action, the request is forwarded to
			// CameraActivity with the same action and extras under request code 102. That code is
			// checked above, so the forward is skipped while pendingRequestCode is 102.
			Intent thisIntent = getIntent();
			String action = thisIntent.getAction();
			Bundle thisExtras = thisIntent.getExtras();
			if(action != null) {
				if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
					Intent cameraIntent = new Intent(
							getApplicationContext(),
							CameraActivity.class);
					// NO_HISTORY keeps the camera screen off the back stack once it leaves.
					cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					// インテントからパラメタを取得する
					cameraIntent.setAction(action);
					if (thisExtras != null) {
						cameraIntent.putExtras(thisExtras);
					}
					startActivityForResult(cameraIntent, 102);
				}
			}
		}

		// Show Notice
		setupTopScreen();

		// The flag is cleared first so the interstitial logic runs once per splash launch, even
		// though onResume runs again later.
		if (splashInterstitial) {
			splashInterstitial = false;

			// データ取得
			CampaignPrefs campaignPrefs = new CampaignPrefs(
					getApplicationContext());
			int checkNum = campaignPrefs.getCheckNum();
			// The interstitial shows only when the stored counter is a multiple of 3. The package
			// name of the backup app chooses the dialog, and a name matching no branch shows
			// nothing.
			if (checkNum % 3 == 0) {
				CatalogEntry ad = new AppRotator(
						getApplicationContext(), shouldShowAd(), 0).nextBackupApp();
				if (ad.id != -1) {
					if (ad.name.equals("com.privinex.coletto")) {
						InterstitialColettoDialogFragment.newInstance(
								shouldShowAd()).show(getSupportFragmentManager(),
								"interstitial_coletto_dialog");
					} else if ("com.privinex.calendar".equals(ad.name)) {
						InterstitialPetacalDialogFragment.newInstance(
								shouldShowAd()).show(getSupportFragmentManager(),
								"interstitial_petacal_dialog");
					} else if ("jp.co.weltalin.android.ybackup".equals(ad.name)) {
						InterstitialYbackupDialogFragment.newInstance().show(getSupportFragmentManager(),
								"interstitial_ybackup_dialog");
					} else if ("jp.co.weltalin.android.yphoto".equals(ad.name)) {
						InterstitialYalbumDialogFragment.newInstance().show(getSupportFragmentManager(),
								"interstitial_yphoto_dialog");
					}
				}
			}
			// Counter rotation: 1 becomes 2, 2 becomes 3, and 3 shows the ad and then wraps to 1,
			// because 4 > 3. The ad therefore appears on one splash entry in three. A stored 0
			// also passes the modulo test and then becomes 1.
			campaignPrefs.setCheckNum((++checkNum > 3 ? 1 : checkNum)); //リズムパターンを 1 ：3 とする
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Used by onCreate after dialogDao has been created, which showPendingDialog depends on.
	 */
	private void checkPendingDialogs() {
		showPendingDialog();
	}

	/**
	 * 画面のビューリソースを解放する
	 */
	public void onChanged() {
		// Unbinds view resources under mainLayout and requests a GC. It is public so other code
		// can trigger it.
		releaseViewResources(findViewById(R.id.mainLayout));
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resources are released after super.onDestroy unless skipRecycle was set.
		if (!skipRecycle) {
			onChanged();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key down is always consumed here. Other keys, and back key up, go to the default
		// dispatch.
		boolean ishandled = true;
		// バックキーが押された時
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Asks the rotator for a third app with an empty ignore list. Non-Japanese users, or a
			// rotator that returns id -1, get the plain exit confirmation. Otherwise an advert
			// dialog is shown for the app when it is not installed.
			CatalogEntry ad = new AppRotator(
					getApplicationContext(), shouldShowAd(), 2)
					.nextThirdApp(new ArrayList<Integer>());
			if (!"ja".equals(com.cf.linno.android.LocaleUtil.getLanguage(getApplicationContext())) || ad.id == -1) { // ja以外
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.str_finish_decocun));
				builder.setNegativeButton(getString(R.string.str_dialog_cancel), null);
				builder.setPositiveButton(
						getString(R.string.str_ok_button_decocun),
						new FinishIfRunningClickListener(this));
				builder.show();
			} else {
				// When the advertised app is already installed, or its name matches no branch, the
				// key is consumed and nothing appears.
				if (!isPackageInstalled(ad.name)) {
					if ("com.privinex.calendar".equals(ad.name)) {
						CampaignPetacalDialogFragment.newInstance(
								shouldShowAd()).show(getSupportFragmentManager(),
								"destroyad_petacal_dialog");
					} else if ("com.privinex.coletto".equals(ad.name)) {
						CampaignColettoDialogFragment.newInstance(
								shouldShowAd()).show(getSupportFragmentManager(),
								"destroyad_coletto_dialog");
					} else if ("jp.co.weltalin.android.ycalendar".equals(ad.name)) {
						CampaignKantanDialogFragment.newInstance()
								.show(getSupportFragmentManager(),
										"destroyad_kantan_dialog");
					}
				}
			}
		} else {
			ishandled = super.dispatchKeyEvent(event);
		}
		return ishandled;
	}

	private void setupTopScreen() {
        /* |# [01]***************************************************** */
        /* |  #  << イベント処理
        /* ********************************************************** | */
		findViewById(R.id.btnEdit).setOnClickListener(this);
		// Listeners are set again on every resume. setOnClickListener replaces the earlier one, so
		// nothing is registered twice.
		findViewById(R.id.btnDecoPic).setOnClickListener(this);
		findViewById(R.id.btnCunPic).setOnClickListener(this);
		findViewById(R.id.btnConfig).setOnClickListener(this);

		/** SDカードがサポートされていない場合の動作を決定 */
		if (storageCheckPending) {
			/**
			 * ダイアログが重複して出ないよう、条件の組み合わせごとに1つだけ表示する。
			 */
			if (externalStorageMissing && internalStorageLow) {
				// Only one warning is shown, chosen in this order: card missing with internal low,
				// card missing, both low, external low, internal low. For example, a missing card
				// with enough internal space shows only the no-SD message.
				new AlertDialog.Builder(this)
						.setMessage(
								getString(R.string.start_camera_error_no_sdcard)
										+ "\n"
										+ getString(R.string.start_camera_error_low_memory))
						.setPositiveButton(R.string.str_ok_button_decocun,
								new NoOpMainRetryClickListener(this)).show();
			} else if (externalStorageMissing) {
				new AlertDialog.Builder(this)
						.setMessage(R.string.start_camera_error_no_sdcard)
						.setPositiveButton(R.string.str_ok_button_decocun,
								new NoOpMainCancelClickListener(this)).show();
			} else if (externalStorageLow && internalStorageLow) {
				new AlertDialog.Builder(this)
						.setMessage(getString(R.string.start_camera_error_low_memory)
								+ "\n"
								+ getString(R.string.start_camera_error_low_memory))
						.setPositiveButton(R.string.str_ok_button_decocun,
								new NoOpMainDeleteClickListener(this)).show();
			} else if (externalStorageLow) {
				new AlertDialog.Builder(this)
						.setMessage(R.string.start_camera_error_low_memory)
						.setPositiveButton(R.string.str_ok_button_decocun,
								new NoOpMainSaveClickListener(this)).show();
			} else if (internalStorageLow) {
				new AlertDialog.Builder(this)
						.setMessage(R.string.start_camera_error_low_memory)
						.setPositiveButton(R.string.str_ok_button_decocun,
								new NoOpMainExitClickListener(this)).show();
			}
			// Cleared after the first resume so the warning does not return when the user comes
			// back to this screen.
			storageCheckPending = false;
		}

		// SharedPreferencesの処理
		SharedPreferences pref = getSharedPreferences("checkversion", Context.MODE_PRIVATE);

		// The badge count starts from the stored notice_num. Rows counted by countByReadFlag(1)
		// are subtracted, and one is added when a newer version is known. For example, notice_num
		// 5 with 2 counted rows and latest 2.1.3 over installed 2.1.2 gives 5 - 2 + 1 = 4.
		int instCount = pref.getInt("notice_num", 0);

		SQLiteDatabase mDb = null;
		mDb = PapeDbHelper.getInstance(this).openWritableDatabase(
				MainActivity.class.toString());
		// DB操作クラス
		NoticeLogDao noticeLogDao = new NoticeLogDao(mDb);
		// 未読
		int unread = noticeLogDao.countByReadFlag(1);
		// The database is opened writable for this one count and closed right after, before
		// anything else uses the activity.
		instCount = instCount - unread;
		mDb.close();

		String str_latestversion = pref.getString("latest_version", com.cf.linno.android.LocaleUtil.getAppVersion(getApplicationContext()));
		String str_applicationversion = com.cf.linno.android.LocaleUtil.getAppVersion(getApplicationContext());
		if(str_latestversion == null){
			str_latestversion = str_applicationversion;
		}
		// Dots are removed and the rest is parsed as one int, so "2.1.3" becomes 213. The
		// comparison follows version order only when both strings have the same segment layout. A
		// non-numeric part counts as no newer version.
		int num_latest = 0, num_app = 0;
		try {
			num_latest = Integer.parseInt(str_latestversion.replace(".", ""));
			num_app = Integer.parseInt(str_applicationversion.replace(".", ""));
		} catch (NumberFormatException e) {
		}

		// If either version fails to parse, the values left by the failed parse are compared. When
		// the first string fails, 0 > 0 is false and no badge is added.
		if(num_latest > num_app){
			instCount++;
		}

		// The badge is only made visible here and is never hidden in this method, so a count that
		// drops to zero leaves an earlier badge on screen.
		if (instCount > 0) {
			findViewById(R.id.imageViewNoticeCountText).setVisibility(View.VISIBLE);
			findViewById(R.id.imageViewNoticeCount)
					.setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.imageViewNoticeCountText);
			tv.setText(String.valueOf(instCount));
		}

		// Recovery state is read again on every resume. If an unfinished edit can be recovered,
		// the user is asked whether to restore it, and the negative button carries the recover
		// action.
		recovery = Recovery.create(this);
		if (recovery.isRecoverable()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			alertDialogBuilder.setTitle(R.string.str_preparation_edit);
			alertDialogBuilder.setPositiveButton("Cancel", new InvokeFieldClickListener(this));
			alertDialogBuilder.setNegativeButton(R.string.str_version_notice2,
					new RecoverEditClickListener(this));
			alertDialogBuilder.show();
		}
	}

	/**
	 * Returns true only when a stored oldest_compatible_version, with dots removed, is numerically
	 * above the installed version. Then dialog 1004, which cannot be cancelled, is shown. A
	 * missing value or a parse error returns false.
	 */
	private boolean checkOldestVersion() {
		boolean showed = false;
		try {
			SharedPreferences pref = getSharedPreferences("checkversion", Context.MODE_PRIVATE);
			String oldest = pref.getString("oldest_compatible_version", "");
			if (!TextUtils.isEmpty(oldest)) {
				String cur = com.cf.linno.android.LocaleUtil.getAppVersion(getApplicationContext());
				// 最古非互換バージョン
				int num_oldest = Integer.parseInt(oldest.replace(".", ""));
				// 現行バージョン
				int num_cur = Integer.parseInt(cur.replace(".", ""));
				// For example, oldest "3.0.0" gives 300 and installed "2.9.9" gives 299, so 300 >
				// 299 and the update-required dialog appears.
				if (num_oldest > num_cur) {
					showDialog(1004);
					showed = true;
				}
			}
		} catch (Exception e) {
		}
		// The caller uses this result to skip the softer update notice.
		return showed;
	}

	/** アップデートの通知をする */
	private void showUpdateNotice() {
		// did_read_<latestVersion> defaults to true, so the notice appears only when that key was
		// explicitly stored as false. When latest_version is absent, the installed version is used
		// as the key suffix.
		try {
			SharedPreferences pref = getSharedPreferences("checkversion", Context.MODE_PRIVATE);
			latestVersion = pref.getString("latest_version", com.cf.linno.android.LocaleUtil.getAppVersion(getApplicationContext()));
			prefsEditor = pref.edit();
			boolean didread = pref.getBoolean("did_read_" + latestVersion, true);
			if (!didread) {
				// AlertDialogで出力
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(R.string.str_finish_version_notice_title)
						.setMessage(R.string.str_version_notice_msg);
				alert.setOnCancelListener(new ReadFlagCancelListener(this));
				alert.setPositiveButton(R.string.str_version_notice1,
						new DismissDialogClickListener(this));
				alert.setNegativeButton(R.string.str_version_notice2,
						new RateAppClickListener(this));
				alert.show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		// Returning from a launched screen also clears the launch guard, the same as onResume.
		if(launchingActivity){
			launchingActivity = false;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * ボタン押下時の画面遷移
	 *
	 * @param v
	 *            押されたビュー
	 */
	@Override
	public void onClick(View v) {
		// Taps that arrive while a launch is in progress are dropped, so a double tap cannot open
		// two screens.
		if(launchingActivity){
			return;
		}
		if (v.getId() == R.id.btnEdit) {
			/*
			 * PETA EDIT（編集開始）
			 */
			Intent featuredIntent = new Intent();
			// The editor is opened with the temp list shown and recovery off. This screen then
			// finishes, so the editor replaces it instead of stacking on it.
			launchingActivity = true;
			Intent intent = new Intent(getApplication(), PapeEditActivity.class);
			// 呼び出し元Activityの名称を格納
			intent.putExtra("ORIGIN_ACTIVITYNAME", this.getClass().getName());
			intent.putExtra("IS_RECOVER", false);
			intent.putExtra("SHOW_TEMP_LIST", true);

			startActivity(intent);
			// This finish goes through the override below and so also writes the
			// ALL_FINISH_ACTIVITY flag.
			finish();
		} else if (v.getId() == R.id.btnDecoPic) {
			/*
			 * デコピック起動（既にインストールの場合）
			 */
			if (isPackageInstalled("com.privinex.decopic")) {
				// An installed companion app is started at the given splash class in a new task,
				// and the tap is logged as a transition. When the app is missing, its campaign
				// dialog opens and the tap is logged as a store visit. The event name gets the NU_
				// prefix when shouldShowAd() is true.
				Intent decoPicIntent = new Intent();
				decoPicIntent.setClassName("com.privinex.decopic", "apps.android.dita.activity.SplashActivity");
				decoPicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(decoPicIntent);
				System.gc();
				// 広告記録 Action(画面遷移)
				Map<String, String> myData = new HashMap<String, String>();
				myData.put("Action", "Transition");
				if (!shouldShowAd()) {
					logEventWithParams("Top_Decopic_Button", myData);
				} else {
					logEventWithParams("NU_Top_Decopic_Button", myData);
				}
			} else {//デコピックが未インストールの場合
				/*
				 * デコピックがインストールされていなければ案内ダイアログを表示
				 */
				CampaignDecoCoopeDialogFragment.newInstance(shouldShowAd())
						.show(getSupportFragmentManager(),
								"campaign_decocoope_dialog");
				// 広告記録 広告クリック(GooglePlay遷移)
				Map<String, String> myData = new HashMap<String, String>();
				myData.put("Action", "GooglePlay");
				if (!shouldShowAd()) {
					logEventWithParams("Top_Decopic_Button", myData);
				} else {
					logEventWithParams("NU_Top_Decopic_Button", myData);
				}
			}
		} else if (v.getId() == R.id.btnCunPic) {
			/*
			 * つんぴくみ起動（既にインストールの場合）
			 */
			if (isPackageInstalled("com.privinex.cunpic")) {
				Intent cunpicIntent = new Intent();
				cunpicIntent.setClassName("com.privinex.cunpic",
						"apps.android.pape.activity.SplashActivity");
				cunpicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(cunpicIntent);
				System.gc();
				// 広告記録 Action(画面遷移)
				Map<String, String> myData = new HashMap<String, String>();
				myData.put("Action", "Transition");
				if (!shouldShowAd()) {
					logEventWithParams("Top_Cunpic_Button", myData);
				} else {
					logEventWithParams("NU_Top_Cunpic_Button", myData);
				}
			} else {//つんぴくみが未インストールの場合
				/*
				 * つんぴくみがインストールされていなければダイアログを表示
				 */
				CampaignCunCoopeDialogFragment.newInstance(shouldShowAd())
						.show(getSupportFragmentManager(),
								"campaign_cuncoope_dialog");
				// 広告記録 広告クリック(GooglePlay遷移)
				Map<String, String> myData = new HashMap<String, String>();
				myData.put("Action", "GooglePlay");
				if (!shouldShowAd()) {
					logEventWithParams("Top_Cunpic_Button", myData);
				} else {
					logEventWithParams("NU_Top_Cunpic_Button", myData);
				}
			}
		} else if (v.getId() == R.id.btnConfig) {
			/*
			 * 設定画面を開く
			 */
			launchingActivity = true;
			// Settings opens on top of this screen without finishing it. The guard stays set until
			// the user returns here.
			Intent intent = new Intent();
			startActivity(new Intent(getApplicationContext(),
					UserInfoConfigTopActivity.class));
		}
	}

	/**
	 * プロモーション・パネルのレイアウトをクリア
	 */
	public void clearPromoPanel() {
		// Turns the company-change flag off for good and removes every view in the promotion
		// container, which includes the not-supported banner.
		CampaignPrefs prefs = new CampaignPrefs(getApplicationContext());
		prefs.setShowCompanyChange(false);
		RelativeLayout contentArea = (RelativeLayout) findViewById(R.id.compaignsLinearLayout);
		contentArea.removeAllViews();
	}

	/**
	 * キャンペーンアイコンを追加する
	 *
	 * @param pos
	 *            配置位置
	 * @param entry
	 *            表示するアプリ
	 */
	private void addCampaignView(final int pos, final CatalogEntry entry) {
		// Entries with id -1 are skipped, so their slot stays empty. For other entries, id is an
		// image resource and count is a string resource for the label.
		if (entry.id != -1) {
			final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.compaign_image, null, false);
			ImageView imageView = (ImageView) layout.getChildAt(0);
			imageView.setImageResource(entry.id);
			imageView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) layout.getChildAt(1);
			textView.setText(getString(entry.count));
			// The package name is kept as the tag, so the click handler reads it back from the
			// layout when tapped.
			layout.setTag(entry.name);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A package that is not installed opens its matching campaign dialog, and a
					// name with no branch does nothing. An installed package is launched through
					// its launcher intent in a new task.
					String pkg = layout.getTag().toString();
					if (!isPackageInstalled(pkg)) {
						if ("com.privinex.cunpic".equals(pkg)) {
							CampaignCunpicDialogFragment.newInstance(
									shouldShowAd()).show(getSupportFragmentManager(),
									"campaign_cunpic_dialog");
						} else if ("com.privinex.calendar".equals(pkg)) {
							CampaignPetacalDialogFragment.newInstance(
									shouldShowAd()).show(getSupportFragmentManager(),
									"campaign_petacal_dialog");
						} else if ("com.privinex.coletto".equals(pkg)) {
							CampaignColettoDialogFragment.newInstance(
									shouldShowAd()).show(getSupportFragmentManager(),
									"campaign_coletto_dialog");
						} else if ("jp.co.weltalin.android.ycalendar".equals(pkg)) {
							CampaignKantanDialogFragment.newInstance()
									.show(getSupportFragmentManager(),
											"campaign_kantan_dialog");
						}
					} else {
						PackageManager packageManager = getPackageManager();
						Intent otherAppIntent = packageManager.getLaunchIntentForPackage(pkg);
						otherAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(otherAppIntent);
						} catch (Exception e) {
						}
					}
				}
			});
			// The slot is found by name: pos 2 resolves to the id campaign_lay_2 in this package.
			FrameLayout newLayout = (FrameLayout) findViewById(getResources().getIdentifier("campaign_lay_" + pos, "id", getPackageName()));
			newLayout.addView(layout);
		}
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int dialogId) {
		// Legacy dialog factory. The id ranges pick the dialog type and onCreateDialog reads the
		// dialog fields set by showPendingDialog. It returns null when a CollectionDialog could
		// not be created for lack of memory.
		Dialog dialog = null;
		// -1 is the local notice with a resource thumbnail. Any other id below 10, negatives
		// included, is a remote notice. 10 to 19 are campaigns, 20 to 29 are edit prompts, and
		// 1000, 1001 and 1004 are fixed dialogs. Every other id gets a plain title and message.
		if (dialogId == -1) {
			dialog = createResourceDialog(this, dialogMessage, dialogThumbResId,
					screenDensity);
		} else if (dialogId < 10) {
			// With no thumbnail name, a simple OK dialog is built. With one, the stored notify
			// icon is cleared first, so the same thumbnail is not offered again.
			if (TextUtils.isEmpty(dialogThumbName)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(dialogTitle).setMessage(dialogMessage)
						.setPositiveButton(getString(R.string.str_ok_button_decocun),
								null);

				dialog = builder.create();
				dialog.setOnShowListener(new ClearNoticeOnShowListener(this));
			} else {
				// Clearing the icon in dialogDao before building the thumbnail dialog keeps a
				// later notice from reusing this thumbnail.
				dialogDao.setNotifyIcon("");
				dialog = createThumbDialog(this, dialogMessage, dialogThumbName,
						screenDensity);
			}
		} else if (dialogId < 20) {
			// キャンペーンダイアログ
			if (TextUtils.isEmpty(dialogThumbName)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(dialogTitle).setMessage(dialogMessage)
						.setPositiveButton(getString(R.string.str_dialog_rate),
								new ClearTextRateClickListener(this))
						.setNegativeButton(
								getString(R.string.str_dialog_cancel),
								new ClearTextClickListener(this));

				dialog = builder.create();
			} else {
				dialogDao.setNotifyIcon("");
				dialog = createThumbDialog(this, dialogMessage, dialogThumbName,
						screenDensity);
			}
		} else if (dialogId < 30) {// 編集
			// Edit prompt: the positive button opens the deco list and the negative button goes on
			// editing.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(dialogTitle).setMessage(dialogMessage)
					.setPositiveButton(
							getString(R.string.str_dialog_movetodecolist),
							new OpenDecoListClickListener(this))
					.setNegativeButton(
							getString(R.string.str_dialog_continueedit),
							new PostNotificationClickListener(this));
			dialog = builder.create();
		} else if (dialogId == 1000) {
			// キャンペーンダイアログ
			currentIndex = 0;
			// Carousel over campaignItems. Each open starts at index 0. The arrows move one item
			// at a time, and their blink shows which directions are still possible.
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.notice_dialog,
					(ViewGroup) findViewById(R.id.noticeContainer));

			leftImage = (ImageView) dialogView.findViewById(R.id.leftImageView);
			rightImage = (ImageView) dialogView
					.findViewById(R.id.rightImageView);

			updateCampaignImages();

			prevArrow = (ImageView) dialogView.findViewById(R.id.leftArrow);
			prevArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moving back: at index 0 the left arrow stops and the index is clamped to 0.
					// The right arrow blinks again whenever at least one item lies ahead. For
					// example, with 3 items going from 2 to 1, 1 <= 1 restarts the right arrow.
					--currentIndex;
					if (currentIndex <= 0) {
						stopBlinkAnimation(prevArrow);
						currentIndex = 0;
					}
					if (currentIndex <= campaignItems.size() - 2) {
						startBlinkAnimation(nextArrow);
					}
					updateCampaignImages();
				}
			});
			nextArrow = (ImageView) dialogView.findViewById(R.id.rightArrow);
			// The right arrow is only wired when there are at least two items. With one item or
			// none it never blinks and stays inert.
			if (campaignItems.size() > 1) {
				startBlinkAnimation(nextArrow);
				nextArrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						++currentIndex;
						if (currentIndex > 0) {
							startBlinkAnimation(prevArrow);
						}
						// Moving forward: at the last index (size - 1) the right arrow stops and
						// the index is clamped there. For example, with 3 items going from 1 to 2,
						// 2 >= 2 stops it.
						if (currentIndex >= campaignItems.size() - 1) {
							stopBlinkAnimation(nextArrow);
							currentIndex = campaignItems.size() - 1;
						}
						updateCampaignImages();
					}
				});
			}
			Button cancel = (Button) dialogView.findViewById(R.id.cancelButton);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel closes the whole screen, not only the dialog.
					finish();
				}
			});
			Button go = (Button) dialogView.findViewById(R.id.goButton);
			go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the current item's URL in a viewer. Nothing happens when the list is
					// empty.
					if (campaignItems.size() > 0) {
						Uri uri = Uri.parse(campaignItems.get(currentIndex).url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}
			});
			Button dismiss = (Button) dialogView.findViewById(R.id.ButtonDone);
			dismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(1000);
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(dialogTitle).setMessage(dialogMessage)
					.setView(dialogView);
			dialog = builder.create();
		} else if (dialogId == 1001) {
			// The second setMessage replaces dialogMessage with the exit prompt, so only the title
			// comes from the fields.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(dialogTitle).setMessage(dialogMessage)
					.setMessage(getString(R.string.str_finish_decocun))
					.setPositiveButton(getString(R.string.str_ok_button_decocun),
							new FinishActivityClickListener(this))
					.setNegativeButton(getString(R.string.str_dialog_cancel),
							new NoOpMainClickListener(this));
			dialog = builder.create();
		} else if (dialogId == 1004) {
			// Cannot be cancelled, so the only way out is the update button.
			dialog = new AlertDialog
				.Builder(MainActivity.this)
				.setMessage(R.string.str_version_require_update)
				.setCancelable(false)
				.setPositiveButton(R.string.str_ok_button_decocun,
					new UpdateRequiredClickListener(this)).create();
		} else {
			// Fallback for any id without its own branch: title and message only, with no buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(dialogTitle).setMessage(dialogMessage);
			dialog = builder.create();
		}
		return dialog;
	}

	/** キャンペーンイメージロード処理 */
	final void updateCampaignImages() {
		// Does nothing when there are no items, so currentIndex is not read from an empty list.
		if (campaignItems.size() > 0) {
			CampaignItem ci = campaignItems.get(currentIndex);
			// Each side first tries a drawable named <imageName>_<language code>, then
			// <imageName>_en, and clears the image when getIdentifier returns 0 for both. For
			// example, "banner" with code "fr" tries banner_fr and then banner_en.
			int id = getResources().getIdentifier(ci.leftImageName + "_" + com.cf.linno.android.LocaleUtil.getLanguageCode(1),
					"drawable", getPackageName());
			if (id != 0) {
				leftImage.setImageResource(id);
			} else {
				id = getResources().getIdentifier(ci.leftImageName + "_en", "drawable",
						getPackageName());
				if (id != 0) {
					leftImage.setImageResource(id);
				} else {
					leftImage.setImageBitmap(null);
				}
			}

			id = getResources().getIdentifier(ci.rightImageName + "_" + com.cf.linno.android.LocaleUtil.getLanguageCode(1),
					"drawable", getPackageName());
			if (id != 0) {
				rightImage.setImageResource(id);
			} else {
				id = getResources().getIdentifier(ci.rightImageName + "_en",
						"drawable", getPackageName());
				if (id != 0) {
					rightImage.setImageResource(id);
				} else {
					rightImage.setImageBitmap(null);
				}
			}
		}
	}

	private void startBlinkAnimation(final View v) {
		// Moves the view 10 pixels to the left over one second and back again, repeating forever,
		// so the arrow appears to pulse sideways.
		TranslateAnimation anim = new TranslateAnimation(0, -10, 0, 0);
		anim.setDuration(1000);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		v.startAnimation(anim);
		v.setVisibility(View.VISIBLE);
	}

	private void stopBlinkAnimation(final View v) {
		Animation anim = v.getAnimation();
		// An endless animation is replaced by a one-shot, zero-length one before the view is
		// hidden. A finite or missing animation goes straight to hiding.
		if (anim != null && anim.getRepeatCount() != 0) {
			anim = new TranslateAnimation(0, 0, 0, 0);
			anim.setDuration(0);
			anim.setInterpolator(new CycleInterpolator(0));
			anim.setRepeatCount(0);
			v.startAnimation(anim);
		}
		v.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		// Every finish, including finishes from dialogs and the editor launch, stores
		// ALL_FINISH_ACTIVITY = true before the activity closes.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ACTIVITY_MANAGE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("ALL_FINISH_ACTIVITY", true);
		editor.commit();
		super.finish();
	}

	@Deprecated
	private static CollectionDialog createThumbDialog(
			final Context context, final String message, final String thumbName,
			final float screenDensity) {
		// Memory is collected before the CollectionDialog is built. On OutOfMemoryError it returns
		// null, which onCreateDialog passes on unchanged.
		CollectionDialog dialog = null;
		try {
			System.gc();
			dialog = new CollectionDialog(context);
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
		dialog.setMessage(message);
		dialog.setPositiveButtonText(R.string.str_version_notice2);
		dialog.setThumbImage(thumbName, screenDensity);
		dialog.setOnShowListener(new CancelNoticeOnShowListener(context));

		return dialog;
	}

	@Deprecated
	private static CollectionDialog createResourceDialog(
			final Context context, final String message, final int resId,
			final float screenDensity) {
		CollectionDialog dialog = null;
		try {
			System.gc();
			dialog = new CollectionDialog(context);
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
		dialog.setMessage(message);
		dialog.setPositiveButtonText(R.string.str_version_notice2);
		dialog.setThumbImage(resId);
		// Same as createThumbDialog except that the thumbnail comes from a resource id and a
		// different show listener is attached.
		dialog.setOnShowListener(new CancelAltNoticeOnShowListener(context));

		return dialog;
	}

	@SuppressWarnings("deprecation")
	@Deprecated
	private void showPendingDialog() {
		try {
			Log.d("SDK", "start1");

			// Remote notices come first: the check flag is cleared before showDialog, so the
			// notice is not shown again on the next create. The local notice is considered only
			// when no remote notice is pending.
			if (dialogDao.isCheck() && !dialogDao.isFromLocal()) {
				// showDialog can throw BadTokenException when the window is not ready. That is
				// caught, and the notice has already been marked as seen.
				dialogDao.setCheck(false);
				int dialogId = dialogDao.getId();
				dialogTitle = dialogDao.getCategory();
				dialogMessage = dialogDao.getMessage();
				dialogThumbName = dialogDao.getNotifyIcon();
				try {
					showDialog(dialogId);
				} catch (WindowManager.BadTokenException e) { // 画面が表示できない状態の場合に発生しうる
				}
			} else if (dialogDao.isCheckLocal()) { //ローカル通知
				// Both local flags are cleared before the dialog is shown, so that this local
				// notice is not shown again.
				dialogDao.setCheckLocal(false);
				dialogDao.setFromLocal(false);
				dialogTitle = dialogDao.getCategoryLocal();
				dialogMessage = dialogDao.getMessageLocal();
				dialogThumbResId = dialogDao.getThumbLocal();
				try {
					showDialog(-1);
				} catch (WindowManager.BadTokenException e) { // 画面が表示できない状態の場合に発生しうる
				}
			} else if (dialogDao.getStart(true)) {
				// Runs only when neither kind of notice is pending.
				dialogDao.setStart(true);
			}

		} catch (NumberFormatException e) {// NumberFormatExceptionの場合
			// A NumberFormatException from the stored notice data clears all of it, so bad values
			// cannot fail on every launch.
			dialogDao.clearAll();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every launch from this activity is logged as an intent URI, and any exception from
		// starting it, such as a missing target activity, is printed and swallowed instead of
		// crashing the screen.
		Log.e("startActivity", intent.toURI());
		try {
			super.startActivity(intent);
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
}
