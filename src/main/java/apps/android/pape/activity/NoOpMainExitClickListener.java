/*
 * Empty onClick for a dialog button; nothing happens apart from AlertDialog closing the dialog
 * after the press.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class NoOpMainExitClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    NoOpMainExitClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // 何もしない
    }

}
