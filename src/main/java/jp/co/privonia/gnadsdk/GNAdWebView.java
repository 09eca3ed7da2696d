/*
 * Renders one banner's HTML in a WebView and decides whether the result is a real banner. After
 * the page HTML arrives, onReceiveHtml checks each img tag: a zero-width tag counts as a beacon,
 * and any other tag counts as a banner image. Finding both kinds starts the pager's 2000 timer.
 * Otherwise iframe URLs are queued and an IframeWebView loads them, and its HTML goes back through
 * the same checks. A page with neither both kinds nor any iframe makes the pager try the next
 * banner. init resets the per-banner flags.
 */
package jp.co.privonia.gnadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GNAdWebView extends FrameLayout {
	final static Pattern PATTERN_IMG = Pattern.compile("<img[^>]*>",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern PATTERN_BEACON1 = Pattern.compile(
			"width: 0px", Pattern.CASE_INSENSITIVE);
	private static final Pattern PATTERN_BEACON2 = Pattern.compile(
			"width=\"0\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern PATTERN_BEACON1_NONE = Pattern.compile(
			"-width: 0px", Pattern.CASE_INSENSITIVE);
	private static final Pattern PATTERN_BEACON2_NONE = Pattern.compile(
			"-width=\"0\"", Pattern.CASE_INSENSITIVE);

	private static final Pattern PATTERN_IFRAME = Pattern.compile(
			"<iframe[^>]*>", Pattern.CASE_INSENSITIVE);
	/**
	 * Queue of iframe URLs still to load; it is created only in init, so init must run before any
	 * HTML is checked.
	 */
	List<String> miframeSrcs;

	final GNLogger log;
	private final WebView webView;

	private static final String TAG = "GNAdWebView";
	/**
	 * A javascript: URL that raises an alert holding the page's full outer HTML, starting with the
	 * prefix below so the dump can be told apart from other alerts.
	 */
	static final String JS_DUMP_HTML = "javascript:alert(\"[DUMP_HTML]\" + document.documentElement.outerHTML.toString());";
	static final String PREFIX_JS_DUMP_HTML = "[DUMP_HTML]";
	final GNAdLoadListener listener;
	boolean mIsBanner = false;
	boolean mIsBeacon = false;

	boolean bClicked = false;
	boolean bEnableHitTest = false;
	boolean bShowedFlag = false;
	boolean bLoaded = false;
	Banner banner;
	GNAdPager switchPager;

	public GNAdWebView(Context context, GNLogger log, GNAdSize size, Banner b,
			GNAdLoadListener listener, GNAdPager switchPager) {
		super(context);
		this.log = log;
		this.banner = b;

		webView = new WebView(context);
		webView.setWebViewClient(new BannerWebViewClient(this));
		webView.setVerticalScrollBarEnabled(false);
		this.switchPager = switchPager;

		// ↓いろいろセットする
		final WebSettings settings = webView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginsEnabled(true);

		// WebViewの登録
		addView(webView);
		// リスナの登録
		this.listener = listener;

		webView.setBackgroundColor(Color.TRANSPARENT);

		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setWebChromeClient(new BannerChromeClient(this));

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the gesture away from the WebView and replays it as a single tap:
		// an action 0 (down) and an action 1 (up) event at the touch point, so drags never reach
		// the page.
		setEnableHitTest(true);
		// onTouchEventを握りつぶさずにイベントを発行
		float x = ev.getX();
		float y = ev.getY();
		MotionEvent ev_down = MotionEvent.obtain(5, 0, 0, x, y, 0);
		webView.dispatchTouchEvent(ev_down);
		ev_down.recycle();
		MotionEvent ev_up = MotionEvent.obtain(5, 0, 1, x, y, 0);
		webView.dispatchTouchEvent(ev_up);
		ev_up.recycle();
		return true;
	}

	public void init() {
		setEnableHitTest(false);
		setShowedFlag(false);
		setLoadedFlag(false);
		mIsBanner = false;
		mIsBeacon = false;
		miframeSrcs = new ArrayList<String>();
	}

	public void loadData() {
		setEnableHitTest(false);
		// The fixed base URL gives banner.html an http origin; hit testing stays off until loading
		// is stopped or a touch arrives.
		webView.loadDataWithBaseURL("http://dummy.gnadsdk", banner.html,
				"text/html", "UTF-8", null);
	}

	public void stopLoading() {
		webView.stopLoading();
		setEnableHitTest(true);
	}

	public int getCycle() {
		return banner.cycle;
	}

	public void setBanner(Banner b) {
		this.banner = b;
	}

	public void setEnableHitTest(boolean flag) {
		bEnableHitTest = flag;
	}

	public void setShowedFlag(boolean flag) {
		bShowedFlag = flag;
	}

	public void setLoadedFlag(boolean flag) {
		bLoaded = flag;
	}

	final void onReceiveHtml(String html) {
		log.debug(TAG, "get banner html.\n" + html);
		if (isDetectableBanner(html) == false) {
			Matcher matcher = PATTERN_IMG.matcher(html);
			while (matcher.find()) {
				String imgTag = matcher.group();
				log.debug(TAG, "matched:" + imgTag);
				checkImageTag(TAG, imgTag);
			}
			decideBanner(TAG, html);
		}
	};

	final boolean isDetectableBanner(String html) {
		// Returns true when no check is needed, meaning the banner is not detectable or the HTML
		// is null or empty; in that case it starts the 2000 timer itself, so callers stop there.
		if (!banner.detectable || html == null || html.length() <= 0) {
			log.debug("TAG", "Not Detectable.");
			switchPager.setSwitchViewTimer(2000);
			return true;
		}
		return false;
	}

	final void checkImageTag(String TAG, String imgTag) {
		// タグ判別
		Matcher beaconMatcher1 = PATTERN_BEACON1.matcher(imgTag);
		Matcher beaconMatcher2 = PATTERN_BEACON2.matcher(imgTag);
		// A tag is a beacon when it holds "width: 0px" or width="0" and neither form appears with
		// a leading hyphen; for example, style="max-width: 0px" hits the hyphen form and counts as
		// a banner.
		if ((beaconMatcher1.find() || beaconMatcher2.find())
				&& !PATTERN_BEACON1_NONE.matcher(imgTag).find()
				&& !PATTERN_BEACON2_NONE.matcher(imgTag).find()) {
			log.debug(TAG, "This Image is a Beacon.");
			mIsBeacon = true;
		} else {
			log.debug(TAG, "This Image is a Banner.");
			mIsBanner = true;
		}
	}

	final void decideBanner(String TAG, String html) {
		// 取得結果がバナーかどうかを判定
		if (mIsBeacon && mIsBanner) {
			log.debug(TAG, "Successful acquisition of the banner.");
			switchPager.setSwitchViewTimer(2000);
		} else if (searchIframeTag(TAG, html) == false) {
			log.debug(TAG, "This is EMPTY Banner.");
			switchPager.tryNextBannerLoad();
		}
	}

	private boolean searchIframeTag(String TAG, String html) {
		// 取得結果がEMPTY Bannerなら、iframeを検索
		// Iframeタグ検索
		Pattern pattern = Pattern.compile("https{0,1}://.+?\"",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = PATTERN_IFRAME.matcher(html);
		while (matcher.find()) {
			Matcher m = pattern.matcher(matcher.group());
			if (m.find()) {
				String src = m.group().replace("\"", "");
				log.debug(TAG, "iframe tag found.\n" + src);
				miframeSrcs.add(src);
			}
		}
		log.debug(GNAdWebView.TAG, "iframe src count : " + miframeSrcs.size());
		if (miframeSrcs.size() > 0) {
			new IframeWebView(this, getContext());
			return true;
		} else {
			log.debug(TAG, "iframe tag not found.");
			return false;
		}
	}

}
