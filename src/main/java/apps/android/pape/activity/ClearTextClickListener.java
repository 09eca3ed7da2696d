/*
 * Button listener that only resets MainActivity's dialogTitle and dialogMessage to empty strings;
 * the dialog closes through the normal button handling.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class ClearTextClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    ClearTextClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        activity.dialogTitle = "";
        activity.dialogMessage = "";
    }
}
