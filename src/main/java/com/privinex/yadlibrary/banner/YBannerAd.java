/*
 * Banner ad adapter built on AdBase that keeps the ad space and media ids plus tracking
 * credentials for its lifetime. loadAd builds an AdViewForInstance from the activity, attaches a
 * YBannerAdListener, requests an ad and remembers the container view, and removeAd empties and
 * forgets that container. The EntryPoint chosen at construction fixes both the environment string
 * passed to every tracking call and the test flag passed to the ad view. Each tracking method gets
 * an a_2 object from a_2.a with the same app id, secret and environment, then calls one of its
 * methods.
 */
package com.privinex.yadlibrary.banner;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.privinex.ad.AdBase;

import jp.co.weltalin.android.ads.AdViewForInstance;
import jp.co.weltalin.android.apptracking.a_2;

public final class YBannerAd extends AdBase {

    private final String spaceId;
    private final String mediaId;
    private final String trackingAppId;
    private final String trackingSecret;
    private final String trackingParam;

    /**
     * Holds "dev", "test" or "production", set once by the EntryPoint switch and passed to every
     * a_2.a call.
     */
    private final String environment;
    /**
     * True for DEVEL and TEST and false for PRODUCTION; loadAd passes it to the ad view
     * constructor.
     */
    private final boolean testMode;

    /**
     * Null until loadAd runs and again after removeAd, so removeAd works on whatever view the last
     * loadAd found.
     */
    ViewGroup adContainer;

    /**
     * The constructor of {@link YBannerAd}.
     *
     * @param spaceId
     * @param mediaId
     * @param trackingAppId
     * @param trackingSecret
     * @param trackingParam
     * @param entryPoint
     */
    private YBannerAd(final String spaceId, final String mediaId,
    		final String trackingAppId, final String trackingSecret, final String trackingParam, final EntryPoint entryPoint) {

        this.spaceId = spaceId;
        this.mediaId = mediaId;
        this.trackingAppId = trackingAppId;
        this.trackingSecret = trackingSecret;
        this.trackingParam = trackingParam;

        // The starting value is replaced in every branch; the local lets the final field be
        // assigned exactly once after the switch.
        boolean testMode = true;

		switch (entryPoint) {
		case DEVEL:
			this.environment = "dev";
			testMode = true;
			break;
		case TEST:
			this.environment = "test";
			testMode = true;
			break;
		case PRODUCTION:
		// Any constant not listed above falls back to production settings; a null entryPoint
		// throws NullPointerException at the switch.
		default:
			this.environment = "production";
			testMode = false;
			break;
		}

		this.testMode = testMode;

    }

    /**
     * The constructor of {@link YBannerAd}.
     *
     * @param spaceId
     * @param mediaId
     * @param trackingAppId
     * @param trackingSecret
     * @param trackingParam
     */
    public YBannerAd(final String spaceId, final String mediaId,
    		final String trackingAppId, final String trackingSecret, final String trackingParam) {
    	// Instances built here always get environment "production" and testMode false, because
    	// DEVEL and TEST are reachable only through the private constructor.
    	this(spaceId, mediaId, trackingAppId, trackingSecret, trackingParam, EntryPoint.PRODUCTION);
    }

    @Override
    public final void loadAd(final FragmentActivity fragmentActivity, final int containerViewId) {


		// Yahoo 広告 SDK の AdView クラス
		final AdViewForInstance adView = new AdViewForInstance(fragmentActivity, this.spaceId, this.mediaId, this.testMode);

		// AdViewListenerをAdViewにセットします。
		adView.setAdViewListener(new YBannerAdListener(this));

		// 広告をリクエストします。
		adView.requestFreshAd();

		// The container is looked up after the request is sent; if the id is not in the activity's
		// layout this is null, and removeAd then does nothing.
		this.adContainer = (ViewGroup)fragmentActivity.findViewById(containerViewId);

    }

    @Override
    public final void removeAd() {
    	// The null check makes removeAd a no-op before any loadAd and on a second call.
    	if (this.adContainer != null) {
    		this.adContainer.removeAllViews();
    		this.adContainer = null;
    	}
    }

    /**
     * インストール計測を行う
     *
     * @param context
     */
    public final void trackInstall(final Context context) {
    	final a_2 yjSdk = a_2.a(this.trackingAppId, this.trackingSecret, this.environment);
    	yjSdk.a(context, this.trackingParam);
    }

    /**
     * アプリ起動計測を行う
     *
     * @param context
     */
    public final void trackLaunch(final Context context) {
    	final a_2 yjSdk = a_2.a(this.trackingAppId, this.trackingSecret, this.environment);
    	yjSdk.a(context);
    }

    /**
     * トラッキングSDKを初期化し、b(Context) を呼び出す
     *
     * @param context
     */
    public final void trackSession(final Context context) {
    	final a_2 yjSdk = a_2.a(this.trackingAppId, this.trackingSecret, this.environment);
    	yjSdk.b(context);
    }

    /**
     *
     * 広告サーバのエントリーポイント
     *
     */
    public enum EntryPoint {
    	/** 開発用ET環境 */
    	DEVEL,
    	/** 本番 */
    	PRODUCTION,
    	/** 検証用ET環境 */
    	TEST
    }

}
