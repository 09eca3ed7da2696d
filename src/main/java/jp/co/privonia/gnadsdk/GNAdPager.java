/*
 * Banner rotator built on ViewSwitcher that reuses two GNAdWebView slots in turn, so no more than
 * two web views are ever created. renderAd stores the banner list and loads its first banner into
 * slot position % 2. A later call to switchNextView adds and shows that view and drops the older
 * child. Three java.util.Timers drive the work: a periodic refresh that asks the owning GNAdView
 * for new ads, a one-shot switch and a one-shot load-finished mark. Each TimerTask only posts a
 * Runnable to a Handler, so the view work runs on the thread that built the pager. The flags
 * isScrollable, isPaused and bAdSwitching decide whether a refresh tick does anything.
 */
package jp.co.privonia.gnadsdk;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

class GNAdPager extends ViewSwitcher {
	final static private String TAG = "GNAdPager";
	final GNLogger log;

	/**
	 * Increases by one per switch and is reduced modulo 2 in setCurrentItem, so successive loads
	 * alternate between slots 0 and 1.
	 */
	private int currentPosition = 0;
	/**
	 * Index (0 or 1) of the slot most recently given a banner; stopLoadingAd, switchNextView and
	 * viewLoadFinsh all act on it.
	 */
	private int loadingPosition = 0;

	/**
	 * スクロールフラグ
	 */
	private boolean isScrollable = true;
	/**
	 * ループ周期設定値
	 */
	private int loopCycle = 30000;

	/**
	 * ループ停止フラグ
	 */
	private boolean isPaused = false;
	/**
	 * タイマーオブジェクト
	 */
	private Timer timer = null;
	/**
	 * One-shot timer that delays switchNextView; replaced on each setSwitchViewTimer call.
	 */
	private Timer timerSwitch = null;
	/**
	 * One-shot timer that delays viewLoadFinsh; replaced on each setLoadFinishTimer call.
	 */
	private Timer timerLoadFinish = null;

	/**
	 * 広告切替中フラグ
	 */
	private boolean bAdSwitching = false;
	/**
	 * ループ
	 */
	private boolean mIsLoopStarted = false;

	/**
	 * Two slots filled lazily by setCurrentItem and then reused with new banners.
	 */
	private GNAdWebView pager[];

	private final GNAdSize size;
	private final GNAdLoadListener listener;

	private ArrayList<Banner> banners;

	/**
	 * 再描画周期変更
	 */
	protected void setLoopCycle(int sec) {
		// startLoop uses the value as the timer delay and period in milliseconds; a new value
		// takes effect only at the next startLoop.
		loopCycle = sec;
	}

	/**
	 * 再描画ループタイマー終了
	 */
	protected void stopLoop() {
		// The timer object is not cleared here; startLoop replaces it with a new Timer.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	/**
	 * 広告取得タイマー終了
	 */
	protected void stopLoadingAd() {
		// The abandoned load is stopped and both pending one-shot timers are cancelled, so no
		// switch or load-finished mark fires for it afterwards.
		if (pager[loadingPosition] != null) {
			pager[loadingPosition].stopLoading();
		}
		if (timerSwitch != null) {
			timerSwitch.cancel();
			timerSwitch.purge();
		}
		if (timerLoadFinish != null) {
			timerLoadFinish.cancel();
			timerLoadFinish.purge();
		}
	}

	/**
	 * GNAdPager
	 * @param context Context
	 * @param log GNLogger
	 * @param listener GNAdLoadListener
	 * @param size GNAdSize
	 * @param viewList GNAdView
	 */
	GNAdPager(final Context context, final GNLogger log, final GNAdLoadListener listener,
			final GNAdSize size, final GNAdView viewList) {

		super(context);

		this.log = log;
		this.listener = listener;
		this.size = size;
		this.adView = viewList;

		pager = new GNAdWebView[2];

	}

	/**
	 * The owning view, which passes itself here; loop restarts, retries and new-load requests all
	 * go back through it.
	 */
	private final GNAdView adView;


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches go to the first child only when it is a web view; otherwise the event is always
		// intercepted.
		if(getChildAt(0) instanceof GNAdWebView){
			return  ((GNAdWebView)getChildAt(0)).onInterceptTouchEvent(ev);
		}else{
			return true;
		}
	}

	/**
	 * 広告描画
	 * @param bannerData  広告データ / Ad data
	 */
	protected void renderAd(ArrayList<Banner> bannerData) {

		// Data that arrives while a switch is in progress is dropped, not queued.
		if(bAdSwitching){
			// スイッチング中の場合は処理しない。
			// If Switching then, return.
		}else{
			// Periodを更新
			int period = bannerData.get(0).period;
			if(period > 0){
				isScrollable = true;
				// Example: with loopCycle 30000 and a period of 60000, loopCycle becomes 60000 and
				// the timer restarts; if the period equals the current cycle, the running timer is
				// left alone.
				if(loopCycle != period){
					loopCycle = period;
					// 周期を変更する場合は、タイマーを再開
					// If chage the loopCycle then, reset timer.
					startLoop();
				}
			}else{
				// A period of 0 or less sets isScrollable false, so startLoop and refreshAd() do
				// nothing until a later banner brings a positive period.
				isScrollable = false;
				// リピートしない場合、リピートを停止し一度読み込んだデータをそのまま表示し続ける
				// If no refresh Ad then, stop refresh and show only one banner.
				stopLoop();
			}
			// ロードした広告を保持
			// Hold loaded Ad.
			banners = bannerData;

			// banners must be assigned first because setCurrentItem reads banners.get(0).
			setCurrentItem(currentPosition, AnimType.None);

		}
	}

	/**
	 * 広告取得値存在チェック.
	 *
	 * @return true 取得値あり、false 無し
	 */
	protected boolean isLoaded(){

		return (banners != null);

	}

	/**
	 * 画面スライド（現在ロード中の広告を読み込む前のエントリポイント）
	 * @param position int
	 * @param animType AnimType
	 */
	private boolean setCurrentItem(int position, AnimType animType) {
		// 広告切替中
		// Ad switching
		bAdSwitching = true;

		// Example: currentPosition 3 gives slot 1, and 4 gives slot 0.
		int _loadingPosition = position % 2;
		// 実際にロードする対象のviewIndex
		// Target of actual load.
		loadingPosition = _loadingPosition;

		// A slot's web view is created once; later loads only swap its banner. init and loadData
		// run in both cases.
		if(pager[_loadingPosition] == null){
			pager[_loadingPosition] = new GNAdWebView(getContext(),
					log, size, banners.get(0), listener, this);
		}else{
			pager[_loadingPosition].setBanner(banners.get(0));
		}
		pager[_loadingPosition].init();
		pager[_loadingPosition].loadData();
		// viewIndexをセット
		currentPosition = _loadingPosition;

		// viewがwindowに存在しない場合は、表示済みフラグを立てる
		// If the view is not exist, to set showed flag.
		if(super.getChildCount() <= 0){
			// With no child shown yet there is nothing to switch away from, so the slot is marked
			// shown and the switching flag is cleared at once.
			pager[_loadingPosition].setShowedFlag(true);
			bAdSwitching = false;
		}
		return true;
	}

	/**
	 * 画面スライド
	 */
	protected void switchNextView() {
		log.debug(TAG,"Banner swithing.");

		// タイマー停止
		if (timerSwitch != null) {
			timerSwitch.cancel();
			timerSwitch.purge();
		}

		// 表示ビューの個数
		final int numberOfViews = getChildCount();
		// With fewer than two children the loading slot is added unless it is already a child;
		// with two, only showNext runs.
		if (numberOfViews < 2) {
			boolean isFound = false;

			// 自身の存在確認。既に存在していればフラグを立てる
			// If the view already exists, then true.
			for (int cnt = 0; cnt < numberOfViews; cnt++) {
				if (pager[loadingPosition].equals(getChildAt(cnt))) {
					isFound = true;
				}
			}

			// 表示ビューに追加
			// Add to show.
			if (!isFound) {
				// 表示
				super.addView(pager[loadingPosition]);
			}
			// Setting this here means tryNextBannerLoad does its first-failure re-request only
			// before the first switch.
			mIsLoopStarted = true;
		}
		super.showNext();
		// setup status(showedFlag/loadFinishedFlag)
		if (pager[loadingPosition] != null) {
			pager[loadingPosition].setShowedFlag(true);
			pager[loadingPosition].setLoadedFlag(true);
		}
		// After showNext the older child at index 0 is removed, which leaves the newly shown view
		// as the only child.
		if (super.getChildCount() > 1) {
			super.removeViewAt(0);
		}
		// Moving the position on makes the next setCurrentItem use the other slot, for example 0
		// to 1.
		currentPosition += 1;
		bAdSwitching = false;
	}

	/**
	 * 初回時の広告ロード処理
	 */
	protected void tryNextBannerLoad(){
		// First failure: banners is cleared so the owner's startAdLoop sees isLoaded() false and
		// makes a fresh request for REQUEST_AD_COUNT_FIRST ads instead of only restarting the
		// timer.
		if(mIsLoopStarted == false){
			log.debug(TAG,"First re-request.");
			// 初回の失敗時の１回目のみ、通常のアドタグで再リクエスト
			mIsLoopStarted = true;
			banners = null;
			adView.startAdLoop(GNAdView.REQUEST_AD_COUNT_FIRST);
		}else{
			// 切替中状態をリセット
			bAdSwitching = false;
			// Later failures skip the failed first banner, for example a list of 3 becomes 2 and
			// the new head is rendered. With one banner left, the tag URL is reset with 0 and the
			// periodic timer waits for the next refresh.
			if(banners.size() > 1){
				log.debug(TAG, "First re-request. next banner.");
				// 広告が２つ以上ある場合、次の広告を表示
				banners.remove(0);
				// 次の広告をロード
				renderAd(banners);

			}else{
				adView.setLoaderAdTagRequestURL(0);
				startLoop();
			}
		}
	}

	public void setSwitchViewTimer(int msec) {
		// The loader's tag URL is reset with 0 before every scheduled switch.
		adView.setLoaderAdTagRequestURL(0);
		if (timerSwitch != null) {
			timerSwitch.cancel();
			timerSwitch.purge();
		}
		// A non-daemon Timer creates its own thread, so each call builds a new thread after
		// cancelling the old timer.
		timerSwitch = new Timer(false);
		timerSwitch.schedule(new PagerSwitchTimerTask(), msec);
	}

	private class PagerSwitchTimerTask extends TimerTask {
		public PagerSwitchTimerTask() {
			super();
		}

		@Override
		public void run() {
			// run executes on the Timer's thread; posting hands switchNextView to the Handler's
			// thread, where view changes belong.
			handlerSwitch.post(switcher);
		}
	}

	PagerSwitcher switcher = new PagerSwitcher();

	private class PagerSwitcher implements Runnable {
		@Override
		public void run() {
			switchNextView();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the pager.
	 */
	final Handler handlerSwitch = new Handler();

	protected void viewLoadFinsh(){
		log.debug(TAG, "load finished for iframe banner.");
		if(pager[loadingPosition] != null){
			pager[loadingPosition].setLoadedFlag(true);
		}
	}


	/**
	 * ロード完了制御(iframe実装時)タイマーセット
	 *
	 * @param msec
	 */
	protected void setLoadFinishTimer(int msec) {
		if (timerLoadFinish != null) {
			timerLoadFinish.cancel();
			timerLoadFinish.purge();
		}
		timerLoadFinish = new Timer(false);
		timerLoadFinish.schedule(new PagerLoadFinishTimerTask(), msec);
	}

	/**
	 * load処理の完了を待つ
	 * Wait to end the load proc.
	 */
	protected void prepareLoadFinish() {
		// Fixed 3000 ms wait before the current slot is marked loaded.
		setLoadFinishTimer(3000);
	}

	private class PagerLoadFinishTimerTask extends TimerTask {
		public PagerLoadFinishTimerTask() {
			super();
		}

		@Override
		public void run() {
			handlerLoadFinish.post(loadFinisher);
		}
	}

	PagerLoadFinisher loadFinisher = new PagerLoadFinisher();

	private class PagerLoadFinisher implements Runnable {
		@Override
		public void run() {
			viewLoadFinsh();
		}
	}

	final Handler handlerLoadFinish = new Handler();

	/**
	 * 再ロードループ用タイマーセット
	 *
	 */
	protected void startLoop() {
		// When isScrollable is false nothing happens, and any existing timer is left as it is.
		if (isScrollable) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			timer = new Timer(false);
			// Example: with loopCycle 30000 the first tick comes after 30 s and then every 30 s.
			timer.schedule(new PagerLoopTimerTask(), loopCycle, loopCycle);
		}
	}

	private class PagerLoopTimerTask extends TimerTask {
		public PagerLoopTimerTask() {
			super();
		}

		@Override
		public void run() {
			handler.post(refresher);
		}
	}

	PagerRefresher refresher = new PagerRefresher();
	private class PagerRefresher implements Runnable {
		@Override
		public void run() {
			refreshAd();
		}
	}

	final Handler handler = new Handler();

	/**
	 * 広告更新処理
	 */
	protected boolean refreshAd() {

		// A tick skipped while paused, switching or not scrollable is not retried; the next chance
		// is the next period.
		if (isScrollable == true && isPaused == false && bAdSwitching == false) {
			// 一連の処理中でないときのみ、再呼び出しを行う。

			// 既存読み込み中のものを中断
			stopLoadingAd();

			// The result arrives later through the listener's loadFinished or loadFailed, not
			// through this return value.
			adView.startLoadNewAd();
			return true;
		}else{
			// スクロール時広告更新フラグ：再描画されない
			// ポーズ中フラグ：再描画されない
			// 広告切替中フラグ：再描画されない
		}
		return false;
	}

	/**
	 * 広告手動更新
	 */
	protected boolean refreshAd(boolean bImmediate) {

		// 既存読み込み中のものを中断
		stopLoadingAd();

		// Unlike refreshAd(), this ignores isScrollable, isPaused and bAdSwitching and always
		// requests.
		adView.startLoadNewAd();

		return true;
	}

	/**
	 * ポーズ/レジューム切り替え<br>
	 * フラグが立っている間は再描画を行わない。
	 */
	protected void setPause(boolean bIsPaused) {
		// Pausing only makes refreshAd() skip work; the loop timer keeps firing.
		isPaused = bIsPaused;
	}

}
