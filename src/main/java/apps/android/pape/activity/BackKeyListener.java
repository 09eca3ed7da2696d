/*
 * Turns the Back key on a progress dialog into a cancel request for the activity's running
 * download. It does this only if a token exists and has not already been canceled.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    
    final PapeEditActivity activity;
    
    BackKeyListener(PapeEditActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every Back press reports consumed, even with no active token, so Back never closes the
        // dialog; other keys return false and fall through.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.cancellationToken != null && !activity.cancellationToken.isCanceled()) {
                activity.cancellationToken.cancel();
            }
            consumed = true;
        }
        return consumed;
    }
    
}
