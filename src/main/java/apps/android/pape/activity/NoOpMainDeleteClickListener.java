/*
 * Dialog button listener whose onClick is empty, so the press just lets AlertDialog close the
 * dialog.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class NoOpMainDeleteClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    NoOpMainDeleteClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // 何もしない
    }
}
