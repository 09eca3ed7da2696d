/*
 * Keeps the review-prompt counters in the private "DecoCount" preferences. It stores the app
 * version the counters belong to, a usage count, how many times the review button was used, how
 * many times the prompt was declined, and a do-not-review flag. Each write is committed
 * synchronously before the method returns.
 */
package apps.android.pape.activity.inputsendtextactivity;

import android.content.Context;
import android.content.SharedPreferences;

public class ReviewCountStore {
	private SharedPreferences prefs = null;

	public ReviewCountStore(Context context) {
		prefs = context.getSharedPreferences("DecoCount", Context.MODE_PRIVATE);
	}

	public void setAppVersionCode(int value) {
		prefs.edit().putInt("app_version_code", value).commit();
	}

	public int getAppVersionCode() {
		// The default of -1 is below any real version code, so the first check after install
		// counts as a new version.
		return prefs.getInt("app_version_code", -1);
	}

	public void resetCount() {
		prefs.edit().putInt("count", 0).commit();
	}

	public void incrementCount() {
		incrementCounter("count");
	}

	public int getCount() {
		return prefs.getInt("count", 0);
	}

	public void incrementAlreadyReviewedCount() {
		incrementCounter("already_reviewed_count");
	}

	public int getAlreadyReviewedCount() {
		return prefs.getInt("already_reviewed_count", 0);
	}

	public void resetDeclineReview() {
		prefs.edit().putInt("decline_review", 0).commit();
	}

	public void incrementDeclineReview() {
		incrementCounter("decline_review");
	}

	public int getDeclineReview() {
		return prefs.getInt("decline_review", 0);
	}

	public void setDoNotReview() {
		prefs.edit().putBoolean("do_not_review", true).commit();
	}

	public boolean isDoNotReview() {
		return prefs.getBoolean("do_not_review", false);
	}

	/**
	 * A missing key reads as 0, so the first increment stores 1.
	 */
	private void incrementCounter(String key) {
		int value = prefs.getInt(key, 0) + 1;
		prefs.edit().putInt(key, value).commit();
	}

}
