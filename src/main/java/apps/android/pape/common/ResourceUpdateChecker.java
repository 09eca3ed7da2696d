/*
 * Decides whether resources need updating by comparing the installed versionCode with a value
 * stored in the resourceupdate preferences. Nothing in this class writes that preference, and
 * subclasses receive the outcome through onUpdateResult.
 */
package apps.android.pape.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * リソースの更新を判定する。
 * <p>This is used to check for resource update.</p>
 */
public abstract class ResourceUpdateChecker {
	
	public static int updateMode  = 1;
	public static int dialogMode  = 1;
	public static int cacheMode   = 1;
	public static int displayMode = 1;

	/**
	 * Three days in milliseconds: 1000*60*60*24*3 = 259200000, which still fits in an int before
	 * it is widened to long.
	 */
	protected static long updateIntervalMillis = 1000 * 60 * 60 * 24 * 3;
	

	/**
	 * アップデートが必要かを判定する。
	 * @return 必要な場合は true を返す
	 */
	public static boolean needsUpdate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("resourceupdate", Context.MODE_PRIVATE);
		
		int version = getVersionCode(context);
		// The stored version defaults to 0, so any real versionCode of 1 or more reports an update
		// until a higher value is saved; if the lookup fails, -1 never does.
		if (version > prefs.getInt("update_app_version", 0)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * アプリケーションのビルド番号を取得する。
	 * @return versionCode
	 */
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int versionCode;
		try {
			versionCode = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// -1 marks a failed lookup, and needsUpdate then returns false.
			versionCode = -1;
		}
		return versionCode;
	}


	/**
	 * 更新結果を通知する。
	 */
	public abstract void onUpdateResult(boolean results);

}
