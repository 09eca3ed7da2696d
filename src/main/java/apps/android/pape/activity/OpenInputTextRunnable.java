/*
 * Runs on the main looper after a successful save. It opens the text input screen with request
 * code 111, then closes the saving dialog and clears the saving flag so another save can start.
 */
package apps.android.pape.activity;

import android.content.Intent;

class OpenInputTextRunnable implements Runnable {
    
    final BitmapSaveRunnable saveRunnable;
    
    OpenInputTextRunnable(BitmapSaveRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }
    
    @Override
    public void run() {
        Intent intent = new Intent(saveRunnable.activity.getApplicationContext(), InputSendTextActivity.class);
        saveRunnable.activity.startActivityForResult(intent, 111);
        saveRunnable.activity.dismissSavingDialog();
        saveRunnable.activity.saving = false;
    }
    
}
