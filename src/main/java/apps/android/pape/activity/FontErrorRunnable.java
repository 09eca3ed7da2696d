/*
 * Shows a toast when a template font download fails, then closes progress and clears the busy
 * flag.
 */
package apps.android.pape.activity;

import android.widget.Toast;

import apps.android.pape.R;

class FontErrorRunnable implements Runnable {
    
    final DownloadResultListener downloadListener;
    
    final Object error;
    
    FontErrorRunnable(DownloadResultListener downloadListener, Object error) {
        this.downloadListener = downloadListener;
        this.error = error;
    }
    
    @Override
    public void run() {
        // The template font error is the default. The same four storage error strings used for
        // backgrounds switch to another message, looked up by its numeric resource id; other
        // values keep the default.
        String message = downloadListener.activity.getString(R.string.pape_edit_templatefont_download_error1);
        if ("No such file or directory".equals(error) || "SDCard size over".equals(error)
                || "could not save file".equals(error)
                || "could not unzip and save nonblock file".equals(error)) {
            message = downloadListener.activity.getString(2131165311);
        }
        Toast.makeText(downloadListener.activity, message, Toast.LENGTH_LONG).show();
        downloadListener.activity.dismissProgress();
        downloadListener.activity.isBusy = false;
    }
    
}
