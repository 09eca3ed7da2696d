/*
 * Shares the typed text and the image at activity.imagePath to each chosen service in turn and
 * tracks progress in the share dialog. The constructor sorts the targets by value and resets every
 * service row. doInBackground calls shareTwitter or shareFacebook for each service, and each of
 * these posts result codes to resultHandler, which feeds them back into updateTargetViews.
 * Progress text goes through progressHandler, and onPostExecute reveals the OK layout once every
 * service has been tried. rootView may be null, and every view step is then skipped.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import apps.android.common.util.StackTraces;
import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;
import apps.android.pape.model.AnalyticsKeys;
import twitter4j.TwitterException;

class ShareSnsAsyncTask extends AsyncTask<String, Integer, Boolean> {
	public ShareSnsAsyncTask(InputSendTextActivity entity, Map map) {
		super();
		this.activity = entity;
		rootView = activity.shareDialog.findViewById(R.id.share_dialog_root);
		// Targets are iterated in ascending order of their map values, so each value acts as the
		// service's position in the sequence.
		targets = sortByValue(map);

		if (rootView != null) {
			for (String sns : targets.keySet()) {
				// State 3 resets each row to "before send" before anything is shared, and the
				// counter starts at "0/N", where N is the number of targets.
				updateTargetViews(3, sns);
			}
			String progress = "0/" + targets.size();
			((TextView) rootView.findViewById(R.id.shareProgressText))
					.setText(progress);
		}
	}

	@Override
	protected void onPreExecute() {
		if (rootView != null) {
			ProgressBar bar = (ProgressBar) rootView
					.findViewById(R.id.shareProgressBar);
			bar.setProgress(0);
			// The bar's maximum equals the target count, so each finished service moves it one
			// step.
			bar.setMax(targets.size());
		}
	}

	@Override
	protected Boolean doInBackground(String... msg) {
		String message = activity.textInput.getText().toString();
		File imageFile = new File(activity.imagePath);
		int count = 0;
		// count rises before each share, so updateProgress receives 2 after the second service.
		for (Iterator iterator = targets.keySet().iterator(); iterator.hasNext();) {
			String sns = (String) iterator.next();
			count++;
			synchronized (this) {
				// This is checked under the task's lock before each service, so a cancel takes
				// effect only between services. Rows not yet reached keep their before-send state,
				// and the method returns false.
				if (cancelled || isCancelled()) {
					return false;
				}

				if ("Twitter".equals(sns)) {
					shareTwitter(message, imageFile);
				} else if ("Facebook".equals(sns)) {
					// Facebook posting completes later on the UI thread, so its row can still read
					// "sending" after progress has already counted it.
					shareFacebook(message, activity.imagePath);
				}
				updateProgress(count);
				continue;
			}
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	/**
	 * The bar is set directly, while the text is posted as a ProgressUpdater to progressHandler's
	 * thread.
	 */
	protected void updateProgress(int progress) {
		if (rootView != null) {
			((ProgressBar) rootView.findViewById(R.id.shareProgressBar))
					.setProgress(progress);
			progressHandler.post(new ProgressUpdater(this, progress));
		}
	}

	/**
	 * Only a true result, meaning the loop reached every target, reveals dialogOkLayout and gives
	 * it a ShareCancelClickListener.
	 */
	protected void showResult(Boolean result) {
		if (rootView != null && result) {
			RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.dialogOkLayout);
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(new ShareCancelClickListener(this));
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Runs only once doInBackground has returned, so the loop also asks isCancelled().
		cancelled = true;
	}

	/**
	 * Copies the entries into a list, sorts them ascending by value with EntryValueComparator and
	 * rebuilds a LinkedHashMap, whose insertion order keeps the sort. For {Twitter=2, Facebook=1},
	 * the result iterates Facebook, then Twitter. Collections.sort is stable, so equal values keep
	 * the input map's iteration order.
	 */
	private <K extends Object, V extends Comparable<V>> Map<K, V> sortByValue(
			Map<K, V> map) {
		List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(
				map.entrySet());
		Collections.sort(list, new EntryValueComparator(this));

		Map<K, V> result = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : list) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	/**
	 * Updates one service row from a state code: 3 before send, 2 sending, 1 sent, 0 failed. View
	 * ids are found by name, so the dialog layout needs ids made of snsName plus "Progress",
	 * "ShareText", "RetryImage" and, for state 3, "ShareLayout", such as TwitterProgress. Codes 1
	 * and 0 log their event before the rootView check.
	 */
	void updateTargetViews(int what, String snsName) {
		Map paramMap;
		// rstImageId resolves the "Progress" view, retryImageId the "ShareText" text and shareId
		// the "RetryImage" view, and the cases below use them in those roles.
		int rstImageId = activity.getResources().getIdentifier(snsName + "Progress", "id", activity.getPackageName());
		int retryImageId = activity.getResources().getIdentifier(snsName + "ShareText", "id", activity.getPackageName());
		int shareId = activity.getResources().getIdentifier(snsName + "RetryImage", "id", activity.getPackageName());
		switch (what) {
		case 1:
			paramMap = new HashMap();
			paramMap.putAll(activity.eventParams);
			paramMap.put(AnalyticsKeys.SnsNameKey, snsName);
			// Codes 0 and 1 each log one analytics event carrying the activity's eventParams plus
			// the service name.
			FlurryAgent.logEvent(
					AnalyticsKeys.SnsSendCountKey,
					paramMap);
			if (rootView != null) {
				rootView.findViewById(rstImageId).setVisibility(View.GONE);
				((TextView) rootView.findViewById(retryImageId))
						.setText(activity
								.getString(R.string.send_message_send_complete));
			}
			break;

		case 0:
			paramMap = new HashMap();
			paramMap.putAll(activity.eventParams);
			paramMap.put(AnalyticsKeys.SnsNameKey, snsName);
			FlurryAgent.logEvent(
					AnalyticsKeys.SnsSendFailedCountKey,
					paramMap);
			if (rootView != null) {
				rootView.findViewById(rstImageId).setVisibility(View.GONE);
				((TextView) rootView.findViewById(retryImageId))
						.setText(activity
								.getString(R.string.send_message_send_failed));
				// On failure, the RetryImage view becomes visible and clickable, with a
				// ShareSnsSelectClickListener for this service.
				rootView.findViewById(shareId).setVisibility(View.VISIBLE);
				rootView.findViewById(shareId).setOnClickListener(
						new ShareSnsSelectClickListener(this, snsName));
			}
			break;

		case 2:
			if (rootView != null) {
				rootView.findViewById(rstImageId).setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(retryImageId))
						.setText(activity
								.getString(R.string.send_message_sending));
			}
			break;

		case 3:
			int id = activity.getResources().getIdentifier(
					snsName + "ShareLayout", "id", activity.getPackageName());
			// The reset hides the retry and progress views, makes the service's row layout visible
			// and sets the before-send text.
			if (rootView != null) {
				rootView.findViewById(shareId).setVisibility(View.GONE);
				rootView.findViewById(id).setVisibility(View.VISIBLE);
				rootView.findViewById(rstImageId).setVisibility(View.GONE);
				((TextView) rootView.findViewById(retryImageId))
						.setText(activity
								.getString(R.string.send_message_before_send));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reports to resultHandler with what 1. It sends 2 when starting, then 0 if the image file is
	 * missing or the upload fails, and 1 on success.
	 */
	private void shareTwitter(String message, File imageFile) {
		// When the image exists but twitterHelper is not authorized, no message follows the
		// starting code 2, so the row stays in its sending state.
		Bundle result = new Bundle();
		result.putInt("result", 2);
		resultHandler.sendMessage(resultHandler.obtainMessage(1, result));
		if (!imageFile.exists()) {
			result.putInt("result", 0);
			resultHandler.sendMessage(resultHandler.obtainMessage(1, result));
		} else if (activity.twitterHelper.isAuthorized()) {
			try {
				// The hashtag suffix is passed to tweetImage as a separate argument.
				activity.twitterHelper.tweetImage(imageFile, message, " #PetaPic");
				result.putInt("result", 1);
				resultHandler.sendMessage(resultHandler.obtainMessage(1,
						result));
			} catch (RuntimeException e) {
				Log.e("InputSendTextActivity",
						(new StringBuilder()).append("shareTwitter:")
								.append(StackTraces.formatStackTrace(e))
								.toString());
				result.putInt("result", 0);
				resultHandler.sendMessage(resultHandler.obtainMessage(1,
						result));
			} catch (TwitterException e) {
				e.printStackTrace();
				result.putInt("result", 0);
				resultHandler.sendMessage(resultHandler.obtainMessage(1, result));
			}
		}
	}

	/**
	 * Sends starting code 2 with what 2, decodes the image and hands posting to a
	 * PostBitmapRunnable on the UI thread; the outcome then comes from FacebookRequestListener.
	 * Decoding is retried once after garbage collection, and a second OutOfMemoryError sends code
	 * 0 and returns without posting.
	 */
	private void shareFacebook(String message, String path) {
		Bundle result = new Bundle();
		result.putInt("result", 2);
		resultHandler.sendMessage(resultHandler.obtainMessage(2, result));

		Bitmap image = null;
		// The hashtag suffix is appended to the text, and the result is posted as the photo's
		// caption.
		String msg2 = message + " #PetaPic";
		try {
			image = BitmapUtils.decodeFile(path);
		} catch (OutOfMemoryError e) {
			Log.e("InputSendTextActivity",
					(new StringBuilder()).append("shareFacebook:")
							.append(StackTraces.formatStackTrace(e))
							.toString());
			System.gc();
			try {
				image = BitmapUtils.decodeFile(path);
			} catch (OutOfMemoryError e2) {
				Log.e("InputSendTextActivity",
						(new StringBuilder())
								.append("shareFacebook:")
								.append(StackTraces.formatStackTrace(e))
								.toString());
				result.putInt("result", 0);
				resultHandler.sendMessage(resultHandler.obtainMessage(2,
						result));
				return;
			}
		}
		activity.runOnUiThread(new PostBitmapRunnable(this, msg2, image));
	}


	/**
	 * The constructor replaces this with the value-sorted LinkedHashMap. Keys other than "Twitter"
	 * and "Facebook" are skipped but still count toward progress.
	 */
	Map<String, Integer> targets = new HashMap<String, Integer>();

	final InputSendTextActivity activity;

	View rootView = null;

	/**
	 * Set by onCancelled and read inside the synchronized block of doInBackground.
	 */
	private boolean cancelled = false;

	/**
	 * Both handlers are created during field initialization, before the constructor body, so they
	 * bind to the constructing thread's Looper. That thread must have a Looper, or the Handler
	 * constructor throws.
	 */
	Handler progressHandler = new ProgressHandler(this);

	Handler resultHandler = new ShareResultHandler(this);
}
