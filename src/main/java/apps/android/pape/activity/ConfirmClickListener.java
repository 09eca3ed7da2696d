/*
 * Confirms switching to a template chosen earlier: clears recovery data, drops the edit flag
 * without refreshing the title, and starts the template.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

import apps.android.common.util.TemplateInfo;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    
    final PapeEditActivity activity;
    
    final TemplateInfo pendingTask;
    
    ConfirmClickListener(PapeEditActivity activity, TemplateInfo pendingTask) {
        this.activity = activity;
        this.pendingTask = pendingTask;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // While the activity is busy the click is ignored and the dialog stays open.
        if (!activity.isBusy) {
            activity.recovery.clear();
            activity.editState.resetEditMode();
            // Stored before beginTemplate so later font download callbacks (FontApplyRunnable)
            // resume this same template.
            activity.pendingTemplate = pendingTask;
            activity.beginTemplate(pendingTask);
            dialog.dismiss();
        }
    }
    
}
