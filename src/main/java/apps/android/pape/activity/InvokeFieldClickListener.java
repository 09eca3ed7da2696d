package apps.android.pape.activity;

import android.content.DialogInterface;

class InvokeFieldClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    InvokeFieldClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel drops the saved canvas, so the prompt does not come back.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        // 処理を続行する
        activity.recovery.clear();
    }
}
