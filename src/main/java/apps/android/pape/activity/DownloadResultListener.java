/*
 * Receives download library status and progress for background and font downloads. On success it
 * stores the file in the matching table and posts an apply runnable; on failure it posts an error
 * runnable. A canceled download only clears the token, progress and busy state. downloadType, set
 * before each download, tells BackgroundApplyRunnable how to apply the file.
 */
package apps.android.pape.activity;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;

import com.cf.linno.android.ProgressListener;
import com.cf.linno.android.StatusCallback;

public class DownloadResultListener implements StatusCallback, ProgressListener {

	final PapeEditActivity activity;

	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so this listener must
	 * be built on a thread with a Looper, and the posted runnables run there.
	 */
	private Handler handler;

	/**
	 * Stays 1 until setDownloadType is called; 2 applies a background only, and other values clear
	 * the canvas and apply a template.
	 */
	int downloadType;

	public DownloadResultListener(PapeEditActivity activity, Context context) {
		this.activity = activity;
		this.handler = null;
		this.downloadType = 1;

		this.handler = new Handler();

	}

	public void setDownloadType(int type) {
		this.downloadType = type;
	}

	@Override
	public void onStatus(boolean success, String what, Object arg2) {
		// On success arg2 carries either the cancellation marker or the saved file path.
		if ("nonblockbackground.download".equals(what)) {
			if (success) {
				if ("Linno_Download_Canceled".equals(arg2)) {
					this.activity.cancellationToken = null;
					this.activity.dismissProgress();
					this.activity.isBusy = false;
				} else {
					String path = (String) arg2;
					// Takes the text after the last separator: "/a/b/x.zip" gives "x.zip", and a
					// path with no separator is used whole, since lastIndexOf returns -1.
					String fileName = path.substring(path
							.lastIndexOf(File.separatorChar) + 1);
					this.activity.getBackgroundTableDao().markBackgroundDownloaded(fileName, path,
							this.activity.templateTableDao);
					this.handler.post(new BackgroundApplyRunnable(this, path));
				}
			} else {
				Log.e("download error",
						"failed to download background. detail:" + arg2);
				this.handler.post(new BackgroundErrorRunnable(this, arg2));
			}
		} else if ("nonblockfont.download".equals(what)) {
			// Fonts test failure first, then cancellation, then the path; the three outcomes match
			// the background branch.
			if (!success) {
				this.handler.post(new FontErrorRunnable(this, arg2));
			} else if ("Linno_Download_Canceled".equals(arg2)) {
				this.activity.cancellationToken = null;
				this.activity.dismissProgress();
				this.activity.isBusy = false;
			} else {
				String path = (String) arg2;
				String fileName = path.substring(path
						.lastIndexOf(File.separatorChar) + 1);
				this.activity.getFontTableDao().markDownloaded(fileName, path);
				// FontApplyRunnable then moves the pending template on to its next step.
				this.handler.post(new FontApplyRunnable(this));
			}
		}
	}

	@Override
	public void onProgress(int progress, int total) {
		// Progress is dropped when no dialog is showing; the max is reset on every call, so a
		// changed total is followed.
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.setMax(total);
			this.activity.progressDialog.setProgress(progress);
		}
	}

}
