/*
 * Dialog button listener that intentionally does nothing on click; AlertDialog's own handling
 * closes the dialog after the press.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class NoOpCroppedDecodeErrorClickListener implements DialogInterface.OnClickListener{

    final PapeCommonActivity activity;

    NoOpCroppedDecodeErrorClickListener(final PapeCommonActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // 何もしない
    }
}
