/*
 * Counts calls per app version and, on the 3rd and 6th call since the version last changed, may
 * show the review dialog. The variant depends on the stored do-not-review flag, whether the user
 * has reviewed and how often they declined.
 */
package apps.android.pape.activity.inputsendtextactivity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import apps.android.pape.activity.inputsendtextactivity.ReviewPromotionDialogFragment.MessageType;

public class ReviewPromotionHelper {
	/**
	 * Get app version code.
	 * 
	 * @param context
	 * @return app versionCode.
	 */
	private static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int ret = 0;
		try {
			// GET_ACTIVITIES is requested, though only versionCode is read; a missing package
			// leaves the result at 0.
			ret = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static void showReviewPromotion(FragmentActivity activity) {
		ReviewCountStore counter = new ReviewCountStore((Context) activity);
		// バージョンが違う場合押下回数カウントをクリアする
		int versionCode = getVersionCode(activity);
		// A higher installed version resets usage and decline counts but keeps the reviewed count
		// and the do-not-review flag.
		if (counter.getAppVersionCode() < versionCode) {
			counter.resetCount();
			counter.resetDeclineReview();
			counter.setAppVersionCode(versionCode);
		}

		// The value after this call is counted: on the third call since a reset, getCount returns
		// 2, so ellapsedCount is 3.
		int ellapsedCount = counter.getCount() + 1;
		counter.incrementCount();

		Log.d("ReviewPromotion", "now saved count is " + ellapsedCount);

		// Only the 3rd and 6th calls per version can show anything; later calls just keep
		// counting.
		if (ellapsedCount == 3 || ellapsedCount == 6) {
			MessageType messageType;

			boolean isAlreadyReviewed = counter.getAlreadyReviewedCount() > 0;

			// 「拒否」フラグが付いていた場合
			if (counter.isDoNotReview()) {
				// もしくは1回目の場合
				if (ellapsedCount != 3 && !isAlreadyReviewed) {
					// A flagged user who never reviewed gets the star-only prompt at 3 and nothing
					// at 6. A flagged user who reviewed gets it at both.
					return;
				}
				messageType = MessageType.ONLY_STAR;
				// 「レビュー済み」ユーザーの場合
			} else if (isAlreadyReviewed) {
				if (ellapsedCount == 6
						&& 0 == counter.getDeclineReview()) {
					// A reviewed user who has not declined this version sees AGAIN only at count
					// 3.
					return;
				}
				messageType = MessageType.AGAIN;
			} else {
				messageType = MessageType.NORMAL;
			}

			ReviewPromotionDialogFragment.newInstance(messageType).show(
					activity.getSupportFragmentManager(), "review_promotion");
		}
	}
}
