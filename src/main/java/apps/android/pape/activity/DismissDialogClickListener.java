/*
 * Closes the dialog with cancel() rather than dismiss(), so any OnCancelListener attached to that
 * dialog also runs.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissDialogClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
