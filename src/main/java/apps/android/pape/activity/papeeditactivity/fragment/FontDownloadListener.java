/*
 * Receives status and progress callbacks for a font download. Progress goes straight to the
 * activity's dialog. A finished download is recorded in the font table and then posted to
 * FontLoadRunnable; a failure is posted to FontDownloadErrorRunnable. Callbacks for any other
 * process name are ignored.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.content.Context;
import android.os.Handler;

import apps.android.pape.activity.PapeEditActivity;

import com.cf.linno.android.ProgressListener;
import com.cf.linno.android.StatusCallback;

import java.io.File;

public class FontDownloadListener implements StatusCallback, ProgressListener {
	private Handler handler;
	private int progress;
	final TextEditFragment fragment;

	public FontDownloadListener(TextEditFragment textEditFragment, Context context) {
		fragment = textEditFragment;
		handler = null;
		progress = 1;
		// A no-argument Handler binds to the constructing thread's looper, so the runnables posted
		// from onStatus run on that thread and can touch views.
		handler = new Handler();
	}

	public void setProgress(int percent) {
		progress = percent;
	}

	@Override
	public void onStatus(boolean success, String processName, Object result) {
		PapeEditActivity activity = (PapeEditActivity)fragment.getActivity();
		if ("nonblockfont.download".equals(processName)) {
			if (success) {
				// Check if user has canceled
				if ("Linno_Download_Canceled".equals(result)) {
					fragment.cancellationToken = null;
					activity.dismissProgress();
					activity.unlockBusy();
				} else {
                    String fontFilePath = (String)result;
                    // The font name is the text after the last separator, so "/x/fonts/a.ttf"
                    // gives "a.ttf"; a path with no separator is kept whole because lastIndexOf
                    // returns -1.
                    String fontName = fontFilePath.substring(fontFilePath.lastIndexOf(File.separatorChar) + 1);
                    activity.getFontTableDao().markDownloaded(fontName, fontFilePath);

                    handler.post(new FontLoadRunnable(this, fontFilePath, activity));
				}
			} else {
				handler.post(new FontDownloadErrorRunnable(this, result, activity));
			}
		}
	}

	@Override
	public void onProgress(int length, int completed) {
		PapeEditActivity activity = (PapeEditActivity)fragment.getActivity();
		activity.setProgressDialogProgress(completed, length);
	}
}
