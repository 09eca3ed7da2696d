/*
 * Runs on the main looper after a failed save. It closes the saving dialog, shows the cannot-save
 * toast and clears the saving flag so the user can try again.
 */
package apps.android.pape.activity;

import android.widget.Toast;

import apps.android.pape.R;

class SaveFailureRunnable implements Runnable {
    
    final BitmapSaveRunnable saveRunnable;
    
    SaveFailureRunnable(BitmapSaveRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }
    
    @Override
    public void run() {
        saveRunnable.activity.dismissSavingDialog();
        Toast.makeText(saveRunnable.activity, saveRunnable.activity.getString(R.string.pape_edit_cannotsavemsg),
                Toast.LENGTH_LONG).show();
        saveRunnable.activity.saving = false;
    }
    
}
