/*
 * Ad slot layout that hosts a GNAdPager with a transparent veil view on top and coordinates
 * loading. The constructor checks its arguments, builds the logger, GNAdLoader and pager, and
 * fills the loader's request parameters from app and device information. startAdLoop optionally
 * starts location updates, unpauses the pager, and either restarts the refresh timer or asks the
 * loader to load. The loader reports back through loadFinished and loadFailed, which feed the
 * pager or back off. Touches on the veil pass through a GestureDetector to the pager. onMeasure
 * derives the height from the width by the ad size's ratio.
 */
package jp.co.privonia.gnadsdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

/**************************************************************************
 * 広告枠レイアウト / GNAdView
 *************************************************************************/
public class GNAdView extends FrameLayout implements LocationListener,
		View.OnTouchListener, GNBrowserListener, GNAdLoadListener {

	final static private String TAG = "GNAdView";

	// バナーステータスリスナ
	/**
	 * リスナ
	 */
	protected GNAdViewListener listener = null;

	// タッチイベント
	/**
	 * ジェスチャリスナ / gesture listener for interception of user touch event
	 */
	private static final int FLING_LIMIT_SPEED = 0;
	/**
	 * Fed only from the veil's onTouch, and that listener is attached only after the first
	 * successful load.
	 */
	protected final GestureDetector gestureDetector;
	/**
	 * ジェスチャリスナに依存しない状態でタップを受け取るダミービュー
	 */
	protected View veilView = null;
	/**
	 * 内部ブラウザが開かれたか
	 */
	boolean bannerTapped = false;

	/**
	 * アプリ起動イベントで端末識別IDを送信するかどうかのフラグ
	 */
	private boolean trackingTerminalEnabled = false;

	/**
	 * GPSで位置情報を取得するかどうかのフラグ
	 */
	private boolean geoLocationEnable = false;
	/**
	 * 位置情報更新を行ったかどうかのフラグ
	 */
	private boolean geoLocationUpdated = false;

	/**
	 * SHARED_PREF_ID
	 */
	private static final String SHARED_PREF_ID = "__GNAdSDK__";

	/**
	 * SHARED_PREF_TERMINAL_ID_KEY
	 */
	private static final String SHARED_PREF_TERMINAL_ID_KEY = "TerminalId";

	static final private String LOG_TAG = "GNAdSDK";

	/**
	 * 広告読み込みエラーの回数
	 */
	private int nLoadErrors = 0;

	/**
	 * Created in the constructor and shared with the loader and the pager, so setLogPriority
	 * affects all three.
	 */
	final GNLogger log;

	// 使用広告サイズ
	public GNAdSize getAdSize() {
		return adSize;
	}

	protected final GNAdSize adSize;

	// タッチイベント設定
	public GNTouchType getTouchType() {
		return touchType;
	}

	final GNTouchType touchType;

	protected final GNAdLoader loader;
	protected final GNAdPager pager;

	// ジェスチャリスナ
	private class GestureListener implements android.view.GestureDetector.OnGestureListener {

		private GestureListener() {

		}

		@Override
		public boolean onDown(MotionEvent e) {
			// With TOUCHDOWN the pager gets the press event; with any other touch type it gets the
			// single-tap event instead.
			if (touchType == GNTouchType.TOUCHDOWN) {
				//Touchdownの場合に処理が呼ばれる
				log.debug(TAG, "User action : TOUCHDOWN."); //ユーザアクションログ
				pager.onInterceptTouchEvent(e);
			}
			// Returning true from onDown makes onTouch return true for the press, so the veil
			// keeps receiving the rest of the gesture.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (touchType != GNTouchType.TOUCHDOWN) {
				//Tap、Tap &flickの場合に処理が呼ばれる
				log.debug(TAG, "User action : TAP."); // ユーザアクションログ
				pager.onInterceptTouchEvent(e);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// 情報取得しない為、処理なし

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			//情報取得しない為、処理なし

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Only TAP_AND_FLICK logs flings: positive velocityX logs previous, negative logs
			// next, and zero logs nothing; no page change happens here.
			if (touchType == GNTouchType.TAP_AND_FLICK) {
				//Tap & flickの場合に処理が呼ばれる
				if (velocityX > FLING_LIMIT_SPEED) {
					log.debug(TAG, "User action : FLICK PREVIOUS."); // ユーザアクションログ
				} else if (velocityX < FLING_LIMIT_SPEED) {
					log.debug(TAG, "User action : FLICK NEXT."); // ユーザアクションログ
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			//情報取得しない為、処理なし

		}
	}

	/**
	 * GNAdView
	 * @param context Context
	 * @param adSize GNAdSize
	 * @param touchType GNTouchType
	 */
	public GNAdView(final Context context, final GNAdSize adSize,
			final GNTouchType touchType) {
		super(context);

		// getAdSize() touchType引数チェック
		if (adSize == null) {
			// Both checks throw before any loader, pager or child view is built.
			throw new IllegalArgumentException("Please set GNAdSize argument.[E001]");
		}
		if (touchType == null) {
			throw new IllegalArgumentException("Please set GNTouchType argument.[E002]");
		}

		log = new GNLogger(LOG_TAG);

		this.adSize = adSize;
		this.touchType = touchType;

		this.gestureDetector = new GestureDetector(new GestureListener());

		// The loader must exist before setAppInfo, because every setter it calls writes to the
		// loader.
		this.loader = new GNAdLoader(this.log, context);
		// The view passes itself as both load listener and owner, so the pager's results and loop
		// requests come back to this object.
		this.pager = new GNAdPager(this.getContext(), this.log, this, this.adSize, this);
		// 広告取得パラメータ初期設定
		// Init Ad param.
		setAppInfo(context);


		// 広告枠レイアウト表示
		// View real size
		addView(this.pager, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		/*
		 * onTouch座標を参照するためのビュー。
		 * タッチイベントが発生することが必要であるため、透明色を指定する。
		 * 大きさは、WebViewと同じサイズ（FrameLayoutと同じ）
		 */
		veilView = new View(this.getContext());
		veilView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		// Added after the pager so it lies on top and receives the touches.
		addView(veilView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	}

	/**
	 * アプリ情報設定
	 *
	 * @param context
	 */
	protected void setAppInfo(final Context context) {
		// トラッキングIDの自動取得・セット
		// (SDK 内で自動取得)
		if(isTrackingTerminalEnabled()){
			// During construction the flag still holds its default false, so the terminal ID is
			// normally attached through setTrackingTerminalEnabled instead.
			loader.setTerminalId(generateUniqueID());
		}


		final Context appContext = context.getApplicationContext();
		final String packageName = appContext.getPackageName();
		String strApId;
		try {
			// UTF-8 is a charset every JVM must support, so the empty-string fallbacks here and
			// below are not expected to be reached.
			strApId = URLEncoder.encode(packageName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			strApId = "";
		}
		setApId(strApId);

		final PackageManager packageManager = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = packageManager.getApplicationInfo(packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			// Package が見つかるはずなので何もしない
			// Fail to get app info.
			ai = null;
		}
		String appName = "";

		if (ai != null) {
			// 正しく取得出来ている場合
			// Correctly got app info.
			appName = (String)packageManager.getApplicationLabel(ai);
		} else if (packageName != null && packageName.length() > 0) {
			// Fallback name is the last package segment, for example "com.example.app" gives
			// "app"; with no dot, lastIndexOf returns -1 and the whole name is used.
			appName = packageName.substring(packageName.lastIndexOf('.') + 1);
		}

		String strApName;
		try {
			strApName = URLEncoder.encode(appName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			strApName = "";
		}
		setApName(strApName);

		/*
		 * Webview のユーザエージェントを取得
		 */
		final String userAgent = new WebView(this.getContext()).getSettings().getUserAgentString();
		String ua;
		try {
			ua = URLEncoder.encode(userAgent, "utf-8");
		} catch (UnsupportedEncodingException e) {
			ua = "";
		}
		setUa(ua);

		// 言語設定を取得
		final String language = getResources().getConfiguration().locale.getLanguage();
		String strLan;
		try {
			strLan = URLEncoder.encode(language	, "utf-8");
		} catch (UnsupportedEncodingException e) {
			strLan = "";
		}
		setLan(strLan);

		final TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		final String netOperator = telManager.getSimOperator();
		// Unlike the other values, the SIM operator is passed on without URL encoding.
		setCarrier(netOperator);

		// 端末名を取得
		String modelName;
		try {
			modelName = URLEncoder.encode(Build.MODEL, "utf-8");
		} catch (UnsupportedEncodingException e) {
			modelName = "";
		}
		setModelName(modelName);

	}

	/**
	 * 端末を識別するIDを生成します。
	 * 生成したIDは、ストレージ（SharedPreferences）に保存されます。<br/>
	 * すでにIDが生成済みの場合は、前回生成したIDを返します。<br/>
	 */
	protected String generateUniqueID(){
		final SharedPreferences sp = this.getContext().getSharedPreferences(SHARED_PREF_ID,
				Context.MODE_PRIVATE);
		String terminalId;
		// The ID lives in this app's private preferences: the first call stores a random UUID, and
		// later calls return that same value.
		if (sp.contains(SHARED_PREF_TERMINAL_ID_KEY)) {
			//すでにIDが生成済みの場合は、前回生成したIDを返します。
			terminalId = sp.getString(SHARED_PREF_TERMINAL_ID_KEY, null);
		}else{
			//新規にIDを生成してSharedPreferenceに保存します。
			terminalId = UUID.randomUUID().toString();
			// commit writes synchronously, so the stored ID is on disk before it is returned.
			sp.edit().putString(SHARED_PREF_TERMINAL_ID_KEY, terminalId).commit();
		}
		return terminalId;
	}

	/**
	 * 端末を識別するIDをトラッキングするかどうか。
	 * trueの場合は端末識別IDを広告表示のリクエストに同梱します。
	 * @return
	 */
	public boolean isTrackingTerminalEnabled() {
		return trackingTerminalEnabled;
	}

	/**
	 * 端末を識別するIDをトラッキングするかどうかの設定をします。
	 * trueの場合は端末識別IDを広告表示のリクエストに同梱します。<br>
	 * デフォルトではfalseです。
	 * @param trackingTerminal
	 */
	public void setTrackingTerminalEnabled(boolean trackingTerminal) {
		this.trackingTerminalEnabled = trackingTerminal;
		// Disabling only clears the flag; any ID already given to the loader is not removed here.
		if(trackingTerminal){
			loader.setTerminalId(generateUniqueID());
		}
	}


	/**
	 * 広告タグパラメータ /idn 設定
	 */
	public void setAppId(String value) {
		loader.setAppId(value);
	}

	/**
	 * 広告タグパラメータ /idn 取得
	 */
	public String getAppId() {
		return loader.getAppId();
	}

	/**
	 * 広告タグパラメータ /age 設定
	 */
	public void setGeneration(int value) {
		loader.setGeneration(value);
	}

	/**
	 * 広告タグパラメータ /age 取得
	 */
	public int getGeneration() {
		return loader.getGeneration();
	}

	/**
	 * 広告タグパラメータ /sex 設定
	 */
	public void setGender(int value) {
		loader.setGender(value);
	}

	/**
	 * 広告タグパラメータ /sex 取得
	 */
	public int getGender() {
		return loader.getGender();
	}

	/**
	 * 広告タグパラメータ ロケール 設定
	 */
	public void setLocale(String value) {
		loader.setLocale(value);

	}

	/**
	 * 広告タグパラメータ ロケール 取得
	 */
	public String getLocale() {
		return loader.getLocale();
	}

	/**
	 * 広告タグパラメータ /loc 設定
	 */
	public void setLocation(String value) {
		loader.setLocation(value);
	}

	/**
	 * 広告タグパラメータ /loc 取得
	 */
	public String getLocation() {
		return loader.getLocation();
	}

	/**
	 * ログレベル設定
	 */
	public void setLogPriority(final int logPriority) {
		log.setPriority(logPriority);
	}

	public int getLogPriority() {
		return log.getPriority();
	}

	protected GNLogger getLogger() {
		return log;
	}

	protected void setApId(String value) {
		loader.setApId(value);
	}

	protected String getApId() {
		return loader.getApId();
	}

	protected void setApName(String value) {
		loader.setApName(value);
	}

	protected String getApName() {
		return loader.getApName();
	}

	protected void setUa(String value) {
		loader.setUa(value);
	}

	protected void setLan(String value) {
		loader.setLan(value);
	}

	protected void setCarrier(String value) {
		loader.setCarrier(value);
	}

	protected void setModelName(String value) {
		loader.setModelName(value);
	}

	private LocationManager locationManager = null;

	private void startLocationManager() {
		if(this.geoLocationEnable){
			Context context = this.getContext();

			// 権限取得
			String packageName = context.getApplicationContext().getPackageName();
			PackageManager packageManager = context.getPackageManager();
			// Either coarse or fine location permission is enough; without both, no updates are
			// registered.
			boolean hasPermission = packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED
					|| packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED;

			// 権限がある場合だけ起動
			if(hasPermission){
				// Updates come from the network provider at most every 30 minutes (1000 * 60 * 30
				// = 1,800,000 ms) and after at least 100 m of movement.
				this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

				// The last known fix is applied at once, so the loader can have coordinates before
				// the first update arrives.
				Location lastKnownLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lastKnownLocation != null) {
					this.onLocationChanged(lastKnownLocation);
				}
				// 取得間隔を30分、最低移動距離を100mとして取得
				this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 30, 100, this);
			}
		}
	}

	public void setGeoLocationEnable(boolean bool) {
		this.geoLocationEnable = bool;
		// Passing false does not unregister updates already requested; only stopAdLoop removes
		// them.
		startLocationManager();
	}

	/**
	 * 最初の広告読み込みで呼び出す広告の件数
	 */
	public static final int REQUEST_AD_COUNT_FIRST = 2;

	/**
	 * 広告再描画ループ開始
	 */
	public void startAdLoop(){
		startAdLoop(0);
	}

	/**
	 * 新規広告の読み込み
	 */
	public void startLoadNewAd(){
		startLoadNewAd(0);
	}


	/** GNAdLoadListenerの実装メソッド **/
	/**
	 * 広告タグの読み込み成功時に呼ばれる
	 *
	 * @param bannerData 広告データ
	 */
	@Override
	public void loadFinished(ArrayList<Banner> bannerData) {
		// A success resets the failure count, so the 3- and 5-failure thresholds in loadFailed
		// count consecutive failures.
		log.debug(TAG, "Ad tag data successfully loaded. start render Ad.");
		// エラー回数をクリア
		nLoadErrors = 0;
		// 広告表示
		pager.renderAd(bannerData);
		//GestureDetectorを使用したタッチ座標は、WebViewで取れないため、
		//WebViewにかぶせたダミーViewに対してタッチリスナーをセット
		if(listener != null){
			// リスナへの通知は行わない
		}
		// Taps are forwarded to the pager only from the first successful load onward.
		this.veilView.setOnTouchListener(this);
	}

	/**
	 *広告タグの読み込み失敗時に呼ばれる。
	 */
	@Override
	public void loadFailed() {
		// エラー回数を追加
		this.nLoadErrors++;

		if(listener != null) {
			// リスナへの通知は行わない
		}

		// Example: failures 1 and 2 do nothing. Failure 3 stretches the cycle to 600000 ms (10
		// min) and restarts the timer, if scrolling is on. Failure 4 does nothing, and failure 5
		// or more stops the loop.
		if(this.nLoadErrors >= 5){
			// 失敗が５回の場合
			stopAdLoop();
		}else if(this.nLoadErrors == 3){
			// 失敗が３回の場合
			pager.setLoopCycle(10 * 60000); // 10分に延長
			pager.startLoop();
		}
	}

	/**
	 * 広告再描画ループ終了
	 */
	public void stopAdLoop() {
		// Pausing blocks timer-driven refreshes; the timer is then cancelled and location updates
		// are removed.
		pager.setPause(true);
		pager.stopLoop();
		if(this.locationManager != null){
			this.locationManager.removeUpdates(this);
			this.locationManager = null;
		}
	}

	/**
	 * ステータスリスナセット
	 *
	 * @param listener GNAdViewListener
	 */
	public void setListener(GNAdViewListener listener) {
		this.listener = listener;
	}

	/**
	 * ステータスリスナ取得
	 *
	 * @return GNAdViewListener
	 */
	public GNAdViewListener getListener(){
		return this.listener;
	}

	/**
	 * LoaderのアドタグリクエストURL/idf設定
	 * @param idf 値
	 */
	protected void setLoaderAdTagRequestURL(int idf) {
		loader.setAdTagRequestURL(idf);
	}

	/**
	 * 広告再描画ループ開始
	 *
	 * @param adCallCount 広告を呼び出す件数
	 */
	protected void startAdLoop(int adCallCount) {
		this.startLocationManager();
		pager.setPause(false);
		// With banners already held, no request is sent now; the next load comes after one full
		// loop cycle.
		if (pager.isLoaded()) {
			// すでにデータがセットされている場合
			log.debug(TAG, "Ad data was already loaded. start Ad Loop.");
			pager.startLoop();
		}else{
			// 広告データ取得処理へ
			loader.setAdTagRequestURL(adCallCount);
			// The tag URL was just set with this count, so the flag is cleared to stop
			// startLoadNewAd from setting it again.
			this.geoLocationUpdated = false;
			startLoadNewAd(adCallCount);
			pager.startLoop();
		}
	}

	/**
	 * 新規広告の読み込み
	 *
	 * @param adCallCount 広告を呼び出す件数
	 */
	protected void startLoadNewAd(int adCallCount){
		log.debug(TAG,"start load Ad tag data.");
		// 位置情報更新時の処理
		if(this.geoLocationUpdated){
			// The URL is reset only when onLocationChanged reported a change, using the count
			// passed in, which is 0 on the periodic path.
			loader.setAdTagRequestURL(adCallCount);
			this.geoLocationUpdated = false;
		}
		// 広告表示処理リクエスト
		loader.load(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: an exact width of 640 with W320H50 gives 640 * 50 / 320 = 100 as an exact
		// height; integer division truncates. An UNSPECIFIED width leaves both specs as they are.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// 幅、高さが指定されている場合に再定義する。
			int height = MeasureSpec.getSize(widthMeasureSpec)
					* adSize.getHeight() / adSize.getWidth();
			height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec
					.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
			heightMeasureSpec = height;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}



	/**
	 * onDetachedFromWindow<br>
	 * <br>
	 * 親ビューから解除された場合に呼び出され、リスナの参照をクリアする。
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detaching, the listener must be set again with setListener.
		this.listener = null;
	}

	/**
	 * 広告詳細内容表示処理
	 * @param adType GNBrowserType
	 * @param url String
	 */
	@Override
	public final void onShowWebPage(final GNBrowserType adType, final String url) {
		switch (adType) {
		case EXTERNAL:
			// 外部ブラウザで表示
			log.debug(TAG,"Start showing external browser."); // 外部ブラウザ表示ログ
			if(this.listener != null) {
				// リスナへの通知は行わない
			}
			this.getContext().startActivity(
					new Intent("android.intent.action.VIEW", Uri
							.parse(url)));
			break;
		case INTERNAL:
			// Webview表示
			log.debug(TAG,"Start showing internal browser."); // 内部ブラウザ表示ログ
			if(this.listener != null) {
				// リスナへの通知は行わない
			}
			// 詳細ページ表示
			Context context = this.getContext();
			Intent intent = new Intent(context.getApplicationContext(),
					GNAdWebActivity.class);
			intent.putExtra("URL", url);
			context.startActivity(intent);
			// Marks that the internal browser opened, so the next time the window becomes visible
			// this can be detected and reset.
			this.bannerTapped = true;
			break;
		default:
			break;
		}

	}


	/**
	 * Activityがリサーム状態になった時／非表示状態になった時にコールされる。
	 * 内部ブラウザからの復帰をチェックするのが目的。
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if(visibility == GNAdView.VISIBLE){
			if(this.bannerTapped){
				log.debug(TAG,"Internal browser terminated.");
				if(this.listener != null) {
					// リスナへの通知は行わない
				}
				this.bannerTapped = false;
			}
		}
	}

	/**
	 * onLocationChanged<br>
	 * 　<br>
	 * 位置情報更新成功時に呼び出される<br>
	 */
	@Override
	public void onLocationChanged(Location location) {
		log.debug(TAG,"geo location update.");
		// 位置情報更新
		String lat = String.valueOf(location.getLatitude());
		String lon = String.valueOf(location.getLongitude());
		// Keeps the loader's result until the next startLoadNewAd reads and clears it.
		this.geoLocationUpdated = loader.setGeoLocation(lat, lon);
	}

	/**
	 *  onProviderDisabled<br>
	 *  　<br>
	 *  位置情報プロバイダが無効になった時に呼び出される<br>
	 */
	@Override
	public void onProviderDisabled(String provider) {
		//処理なし
	}

	/**
	 *  onProviderEnabled<br>
	 *  　<br>
	 *  位置情報プロバイダが有効になった時に呼び出される<br>
	 */
	@Override
	public void onProviderEnabled(String provider) {
		//処理なし
	}

	/**
	 *  onStatusChanged<br>
	 *  　<br>
	 *  位置情報プロバイダの状態が変化した時に呼び出される<br>
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		//処理なし
	}

	/**
	 * onTouch<br>
	 * 　<br>
	 * WebViewにかぶせたダミービューへのタッチをgestureDetectorのonTouchEventメソッドに渡し、
	 * 各リスナメソッドを呼び出す。
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The veil consumes exactly the events the detector reports as handled.
		return gestureDetector.onTouchEvent(event);
	}



}
