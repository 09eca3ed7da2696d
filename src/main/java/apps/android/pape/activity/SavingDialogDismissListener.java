/*
 * Nulls the activity's saving dialog field whenever that dialog is dismissed, by any path, so the
 * field only refers to a dialog still showing.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class SavingDialogDismissListener implements DialogInterface.OnDismissListener {
    
    final PapeEditActivity activity;
    
    SavingDialogDismissListener(PapeEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.savingDialog = null;
    }
    
}
