/*
 * Activity that hosts a CPI ad dialog. onCreate reads servicename, hostname, optional xmlupdate
 * and appid from the intent extras, configures the shared CpiSetting and starts loading the ad XML
 * with a CpiXmlLoadListener. If any of the first three required values is missing, it finishes at
 * once with RESULT_OK. When appid is set, a Flurry session runs from onStart to onStop. The click
 * listeners reach this activity's appId and activity fields through owner.listener.cpiAdActivity.
 */
package com.cf.common.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import com.flurry.android.FlurryAgent;

public class CpiAdActivity extends Activity {
	private final String pkgNameParamKey = "FLURRY_EVENT_PARAM_PKGNAME";
	private final String dialogShowEvent = "EVENT_CPI_DIALOG_SHOW";
	private final String instButtonEvent = "EVENT_CPI_INST_BUTTON";
	private final String imageTapEvent = "EVENT_CPI_IMAGE_TAP";
	private final String closeButtonEvent = "EVENT_CPI_CLOSE_BUTTON";
	private final String cancelButtonEvent = "EVENT_CPI_CANCEL_BUTTON";
	String appId = "";
	/**
	 * Listeners use this reference to set the result and finish the activity. onDestroy clears it.
	 */
	Activity activity = null;
	Handler handler = null;
	AlertDialog dialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// メインスレッドのハンドラ生成
		handler = new Handler(Looper.getMainLooper());
		activity = this;
		
		// 引数のチェック
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			setResult(Activity.RESULT_OK);
			finish();
			return;
		}
		String serviceName = bundle.getString("servicename");
		if (serviceName == null) {
			setResult(Activity.RESULT_OK);
			finish();
			return;
		}
		String hostName = bundle.getString("hostname");
		if (hostName == null) {
			setResult(Activity.RESULT_OK);
			finish();
			return;
		}
		// When the xmlupdate extra is absent, the value is true.
		boolean isXMLUpdate = true;
		if (bundle.containsKey("xmlupdate")) {
			isXMLUpdate = bundle.getBoolean("xmlupdate");
		}
		// May be null. A null appid turns off every Flurry call here and in the click listeners.
		this.appId = bundle.getString("appid");
		
		// 広告設定を取得
		CpiSetting cpiSetting = CpiSetting.getInstance();
		cpiSetting.setServiceName(serviceName);
		cpiSetting.setHostName(hostName);
		// XMLの取得
		cpiSetting.loadXml(activity, new CpiXmlLoadListener(this), isXMLUpdate);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Shows again a dialog that onPause dismissed, when the activity returns to the
        // foreground.
        if (dialog != null && dialog.isShowing() == false) {
        	dialog.show();
        }
    }
	@Override
	protected void onStart() {
		super.onStart();
		if (appId != null) {
			FlurryAgent.onStartSession(this, appId);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null && dialog.isShowing() == true) {
			dialog.dismiss();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (appId != null) {
			FlurryAgent.onEndSession(this);
		}
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (dialog != null) {
	    	// Detaches the dialog's view and drops the dialog, activity and handler references
	    	// when the activity is destroyed.
	    	dialog.setView(null);
    	}
	    activity = null;
    	dialog = null;
	    handler = null;
	}
	/**
	 * ハードキーCallback
	 * 戻るキーでのCancel処理を実装する
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no dialog showing sets result 1, the same code as the close button. super then
		// handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((activity != null) && !activity.isFinishing() && 
				((dialog == null) || (dialog.isShowing() == false))) {
				activity.setResult(1);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A null, empty or non-numeric version counts as 0, which every device meets. Example: "14" on
	 * SDK 19 gives true.
	 */
	static boolean isSdkVersionAtLeast(String version) {
		int sdkVersion = Build.VERSION.SDK_INT;
	    int apiRequired = 0;
	    try {
	    	if ((version != null) && !(version.equals(""))) { 
	    		apiRequired = Integer.valueOf(version);
	    	}
	    }
	    catch (Exception e) {}
	    return (sdkVersion >= apiRequired);
	}
}
