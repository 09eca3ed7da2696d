/*
 * Clears the parent InputSendTextActivity's shotDialog when a dialog is dismissed, so the activity
 * stops holding a reference to the closed dialog.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

/** ダイアログのDismiss時にダイアログへの参照を解放する。 */
class DismissListener implements DialogInterface.OnDismissListener {

    /** 親アクティビティ。 */
    final InputSendTextActivity inputActivity;

    DismissListener(final InputSendTextActivity activity) {
        inputActivity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        inputActivity.shotDialog = null;
    }
}
