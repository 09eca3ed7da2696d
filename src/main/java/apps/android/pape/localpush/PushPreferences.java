/*
 * Reads and writes launch and install records in the private "notification" preferences file,
 * deriving the values from the clock and the package's version. The record methods treat a stored
 * 0 (the getters' default) or less as not yet set, so each first-time value is written once and
 * then kept. Every save commits synchronously. The preferences and the application context sit in
 * static fields that each constructor overwrites, so all instances share them.
 */
package apps.android.pape.localpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cf.linno.android.LocaleUtil;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * Wrapper of SharedPreferences
 */
public class PushPreferences {
	private static SharedPreferences prefs;
	private static Context appContext;

	public PushPreferences(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("notification", Context.MODE_PRIVATE);
		appContext = context.getApplicationContext();
	}

	/**
	 * Removes the dots from the version name and parses the rest as an int, so "1.2.3" gives 123.
	 * A name with any other non-digit character makes parseInt throw NumberFormatException.
	 */
	public final void saveCheckedVersion() {
		String versionName = LocaleUtil.getVersionName(appContext);
    	int currentVersion = Integer.parseInt(versionName.replace(".", ""));
    	prefs.edit().putInt("checked_version", currentVersion).commit();
	}

	public final void saveFirstInstalledDatetime(long datetimeMillis) {
		prefs.edit().putLong("first_installed_datetime", datetimeMillis).commit();
	}

	public final void saveFirstInstalledVersion(String version) {
		prefs.edit().putString("first_installed_version", version).commit();
	}

	public final void saveFirsttimeStartupDatetime(long datetimeMillis) {
		prefs.edit().putLong("firsttime_startup_datetime", datetimeMillis).commit();
	}

	public final void saveCurrentVersion(String currentVersion) {
		prefs.edit().putString("current_version", currentVersion).commit();
	}

	public final void saveCurrentVersionStartupDatetime(long datetimeMillis) {
		prefs.edit().putLong("current_version_startup_datetime", datetimeMillis).commit();
	}

	public final void saveStartupTimes(long startupTimes) {
		prefs.edit().putLong("startup_times", startupTimes).commit();
	}

	public final void saveScheduledVersionStartupTimes(long times) {
		prefs.edit().putLong("scheduled_version_startup_times", times).commit();
	}

	public final void saveStartupRecordDatetime(long recordTime) {
		prefs.edit().putLong("startup_record_datetime", recordTime).commit();
	}

	public final void setShouldPauseLocalPush(boolean shouldPause) {
		prefs.edit().putBoolean("should_pause_local_push", shouldPause).commit();
	}
	
	public final void saveReleaseIndex(int index) {
		prefs.edit().putInt("localpush_release_index", index).commit();
	}

	public final int getCheckedVersion() {
		return prefs.getInt("checked_version", 0);
	}

	public final long getFirstInstalledDatetime() {
		return prefs.getLong("first_installed_datetime", 0L);
	}

	public final long getFirsttimeStartupDatetime() {
		return prefs.getLong("firsttime_startup_datetime", 0L);
	}

	public final String getCurrentVersion() {
		return prefs.getString("current_version", "");
	}

	public final long getCurrentVersionStartupDatetime() {
		return prefs.getLong("current_version_startup_datetime", 0L);
	}

	public final long getStartupTimes() {
		return prefs.getLong("startup_times", 0L);
	}

	public final long getStartupRecordDatetime() {
		return prefs.getLong("startup_record_datetime", 0L);
	}

	public final boolean shouldPauseLocalPush(boolean defaultValue) {
		return prefs.getBoolean("should_pause_local_push", defaultValue);
	}
	
	/** Save conditions
	 *  1. first installed datetime
	 *  2. first installed app version
	 *  3. first startup datetime
	 *  4. startup times
	 *  5. startup record datetime
	 */
	
	
	/**
	 * Record the first installed datetime and app version
	 */
	public void recordFirstStartup() {
		// Writes only when no install datetime is stored, so repeat calls keep the first values.
		// The version is skipped if the package lookup failed.
		if (isFirstInstall()) {
			saveFirstInstalledDatetime(System.currentTimeMillis());
			String version = buildVersionString();
			if (version != null) {
				saveFirstInstalledVersion(version);
			}
		}
	}

	/**
	 * Record current startup version for first-time or updated user
	 */
	public void recordCurrentVersion() {
		String currentVersion = buildVersionString();
		// Versions are compared as "versionCode:versionName" strings, such as "12:1.2". A change
		// in either part, or a missing startup datetime, restarts the current version's record at
		// the present time.
		if (!getCurrentVersion().equals(currentVersion) || getCurrentVersionStartupDatetime() <= 0L) {
			saveCurrentVersion(currentVersion);
			saveCurrentVersionStartupDatetime(System.currentTimeMillis());
		}
	}

	/**
	 * Record the first time startup
	 */
	public void recordFirsttimeStartup() {
		if (getFirsttimeStartupDatetime() <= 0L) {
			saveFirsttimeStartupDatetime(System.currentTimeMillis());
		}
	}
	
	/**
	 * Record the scheduled version startup unless local push is paused
	 */
	public void recordScheduledVersionStartup() {
		// Stores the current time in milliseconds under the scheduled startup key, but skips this
		// while the pause flag is true. A flag that was never set counts as not paused.
		if (!shouldPauseLocalPush(false)) {
			saveScheduledVersionStartupTimes(System.currentTimeMillis());
		}
	}

	private boolean isFirstInstall() {
		return getFirstInstalledDatetime() <= 0L;
	}

	/**
	 * Builds "versionCode:versionName", or null if the package is not found
	 */
	private String buildVersionString() {
		// Returns null, after printing the trace, if the package manager doesn't find this
		// package.
		String result = null;
		final PackageManager pm = appContext.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			result = packageInfo.versionCode + ":" + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Counts distinct startup days after the first one. The first call only stamps the time, and
	 * each later call adds one when the stamp falls on an earlier calendar day. For example,
	 * starts on three different days, with repeat starts within a day, leave startup_times at 2.
	 */
	public void recordStartupDay() {
		long startupRecordTime = getStartupRecordDatetime();
		if (startupRecordTime <= 0L) {
			// First startup day
			saveStartupRecordDatetime(System.currentTimeMillis());
		} else {
			// isSameDay compares era, year and day of year in the default time zone, so the count
			// follows local calendar days, not 24-hour spans.
			if (!DateUtils.isSameDay(new Date(startupRecordTime), new Date())) {
				// Last startup record isn't today
				saveStartupTimes(getStartupTimes() + 1);
				saveStartupRecordDatetime(System.currentTimeMillis());
			}
		}
	}

}
