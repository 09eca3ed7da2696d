/*
 * Does nothing when its dialog button is pressed, leaving AlertDialog to close the dialog in its
 * default way.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class NoOpMainCancelClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    NoOpMainCancelClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // 何もしない
    }
}
