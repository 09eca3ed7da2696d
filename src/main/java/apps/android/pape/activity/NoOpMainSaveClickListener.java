/*
 * Does nothing on click; the button press only results in AlertDialog closing the dialog itself.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class NoOpMainSaveClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    NoOpMainSaveClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // 何もしない
    }
}
