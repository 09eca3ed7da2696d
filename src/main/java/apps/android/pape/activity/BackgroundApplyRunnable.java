/*
 * Applies a downloaded background file once DownloadResultListener has recorded it. It then closes
 * progress and releases the busy flag so another request can start.
 */
package apps.android.pape.activity;

class BackgroundApplyRunnable implements Runnable {
    
    final DownloadResultListener downloadListener;
    
    final String path;
    
    BackgroundApplyRunnable(DownloadResultListener downloadListener, String path) {
        this.downloadListener = downloadListener;
        this.path = path;
    }
    
    @Override
    public void run() {
        // Type 2 applies only the background over the current drawing. Any other type, such as 3,
        // wipes the canvas first and applies the file as background plus template.
        if (downloadListener.downloadType == 2) {
            downloadListener.activity.applyBackground(path, false);
        } else {
            downloadListener.activity.drawView.clearAll();
            downloadListener.activity.applyBackgroundAndTemplate(path, false);
        }
        downloadListener.activity.dismissProgress();
        downloadListener.activity.isBusy = false;
    }
    
}
