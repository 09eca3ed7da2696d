package apps.android.pape.activity;

import android.widget.Toast;

import apps.android.pape.R;

/**
 * Runs on activity.handler after ImageSaveThread. The dialog is dismissed on both outcomes; the
 * stamp is inserted only when the check succeeded.
 */
class SaveResultRunnable implements Runnable {
    
    final ImageSaveThread saveThread;
    
    final boolean success;
    
    SaveResultRunnable(ImageSaveThread saveThread, boolean success) {
        this.saveThread = saveThread;
        this.success = success;
    }
    
    @Override
    public void run() {
        saveThread.progressDialog.dismiss();
        if (success == false) {
            Toast.makeText(saveThread.activity, saveThread.activity.getString(R.string.pape_edit_stamp_download_error), Toast.LENGTH_LONG)
                    .show();
        } else {
            saveThread.activity.handleTemplateStep(saveThread.task);
        }
    }
}
