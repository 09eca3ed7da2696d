package apps.android.pape.activity;

import android.content.DialogInterface;

class InvokeFieldClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    InvokeFieldClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the button press on so the recovery object continues its work.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        // 処理を続行する
        activity.recovery.proceed();
    }
}
