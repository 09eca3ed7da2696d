/*
 * After a font download is stored, advances templateIndex by one and calls prepareTemplate again
 * with the pendingTemplate that ConfirmClickListener set.
 */
package apps.android.pape.activity;

class FontApplyRunnable implements Runnable {
    
    final DownloadResultListener downloadListener;
    
    FontApplyRunnable(DownloadResultListener downloadListener) {
        this.downloadListener = downloadListener;
    }
    
    @Override
    public void run() {
        downloadListener.activity.templateIndex++;
        downloadListener.activity.prepareTemplate(downloadListener.activity.pendingTemplate);
    }
    
}
