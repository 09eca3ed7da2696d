package apps.android.pape.activity;

import android.app.ProgressDialog;

import apps.android.common.util.TemplateInfo;

/**
 * Checks on a worker thread that the task's stamps are downloaded, then hands the result to
 * activity.handler for the UI thread.
 */
class ImageSaveThread extends Thread {
    
    final PapeEditActivity activity;
    
    final TemplateInfo task;
    
    final ProgressDialog progressDialog;
    
    ImageSaveThread(PapeEditActivity activity, TemplateInfo task, ProgressDialog progressDialog) {
        this.activity = activity;
        this.task = task;
        this.progressDialog = progressDialog;
    }
    
    @Override
    public void run() {
        boolean isSuccess = activity.checkStampsDownloaded(task);
        activity.handler.post(new SaveResultRunnable(this, isSuccess));
    }
}
