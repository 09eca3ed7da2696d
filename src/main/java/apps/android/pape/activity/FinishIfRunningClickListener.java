/*
 * Finishes MainActivity with skipRecycle set, but guarded by isFinishing(), so a second press
 * during shutdown changes nothing and finish() is not called twice.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class FinishIfRunningClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    FinishIfRunningClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if(!activity.isFinishing()) {
            activity.skipRecycle = true;
            activity.finish();
        }

    }
}
