/*
 * Reports a failed font download on the thread whose Handler posted it. It picks a message from
 * the error, shows it as a long toast, then closes the progress dialog and releases the activity's
 * busy lock.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.widget.Toast;

import apps.android.pape.R;
import apps.android.pape.activity.PapeEditActivity;

class FontDownloadErrorRunnable implements Runnable {
	final FontDownloadListener owner;
	final Object error;
	final PapeEditActivity activity;

	FontDownloadErrorRunnable(FontDownloadListener fontDownloadListener, Object object, PapeEditActivity papeEditActivity) {
		owner = fontDownloadListener;
		error = object;
		activity = papeEditActivity;
	}

	@Override
	public void run() {
		String msg = null;
		// Four exact error strings count as storage problems and get the storage-full text; any
		// other value, including null or a non-string object, gets the generic failure text.
		if ("No such file or directory".equals(error) || "SDCard size over".equals(error)
				|| "could not save file".equals(error) || "could not unzip and save nonblock file".equals(error)) {
			msg  = owner.fragment.getString(R.string.sdcard_full);
		} else {
			msg  = owner.fragment.getString(R.string.download_failed);
		}
		Toast.makeText(owner.fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
		activity.dismissProgress();
		activity.unlockBusy();
	}
}
