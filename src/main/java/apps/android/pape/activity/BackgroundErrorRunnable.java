/*
 * Shows a toast for a failed background download on the handler's thread. It then closes progress
 * and clears the busy flag so a new download may start.
 */
package apps.android.pape.activity;

import android.widget.Toast;

import apps.android.pape.R;

class BackgroundErrorRunnable implements Runnable {
    
    final DownloadResultListener downloadListener;
    
    final Object error;
    
    BackgroundErrorRunnable(DownloadResultListener downloadListener, Object error) {
        this.downloadListener = downloadListener;
        this.error = error;
    }
    
    @Override
    public void run() {
        // The generic download error is the default message. Only the four exact storage error
        // strings switch it to the storage-full message; any other value, including null or a
        // non-string, keeps the default.
        String message = downloadListener.activity.getString(R.string.pape_edit_background_download_error1);
        if ("No such file or directory".equals(error) || "SDCard size over".equals(error)
                || "could not save file".equals(error)
                || "could not unzip and save nonblock file".equals(error)) {
            message = downloadListener.activity.getString(R.string.pape_edit_sdcard_full);
        }
        Toast.makeText(downloadListener.activity, message, Toast.LENGTH_LONG).show();
        downloadListener.activity.dismissProgress();
        downloadListener.activity.isBusy = false;
    }
    
}
