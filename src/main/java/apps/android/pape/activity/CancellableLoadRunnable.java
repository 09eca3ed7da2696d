/*
 * Starts a cancellable download of one item into the backgrounds directory, reporting to the
 * activity's shared download callback.
 */
package apps.android.pape.activity;

import com.cf.linno.android.LiApiHandler.LiCancellationToken;

class CancellableLoadRunnable implements Runnable {
    
    final PapeEditActivity activity;
    
    final boolean useAlternate;
    
    final String itemId;
    
    CancellableLoadRunnable(PapeEditActivity activity, boolean useAlternate, String itemId) {
        this.activity = activity;
        this.useAlternate = useAlternate;
        this.itemId = itemId;
    }
    
    @Override
    public void run() {
        // A fresh token per download lets BackKeyListener cancel just this request.
        activity.cancellationToken = new LiCancellationToken();
        // Set before the download starts so DownloadResultListener applies the file as template
        // (3) or background only (2).
        activity.downloadCallback.setDownloadType(useAlternate ? 3 : 2);
        activity.liDownloader.downloadFile(itemId, activity.getBackgroundsDir(), activity.cancellationToken, activity.downloadCallback);
    }
    
}
