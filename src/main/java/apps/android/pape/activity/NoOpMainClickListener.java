/*
 * Click listener with an empty body; pressing the button only closes the dialog, as AlertDialog
 * does by default.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class NoOpMainClickListener implements DialogInterface.OnClickListener{
    
    final MainActivity activity;
    
    NoOpMainClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // 何もしない
    }
}
