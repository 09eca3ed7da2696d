/*
 * Button listener that takes no action on click, so the dialog only closes through AlertDialog's
 * default handling.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class NoOpMainRetryClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    NoOpMainRetryClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // 何もしない
    }

}
