/*
 * Dialog button listener with an empty onClick, so pressing the button only closes the dialog
 * through AlertDialog's default handling.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class NoOpAlbumDecodeErrorClickListener implements DialogInterface.OnClickListener{

    final PapeCommonActivity activity;

    NoOpAlbumDecodeErrorClickListener(final PapeCommonActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // 何もしない
    }
}
