/*
 * Finishes MainActivity on a button press, setting skipRecycle first so the flag is already true
 * when the finishing lifecycle runs.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

// activity を終了する
class FinishActivityClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    FinishActivityClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        activity.skipRecycle = true;
        activity.finish();
    }

}
