/*
 * Dialog click handler: when which is 0, it blanks the input field's hint and calls the activity's
 * onChanged; any other choice does nothing.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class HintClearListener implements DialogInterface.OnClickListener {

    /** 親アクティビティ。 */
    final InputSendTextActivity inputActivity;

    HintClearListener(final InputSendTextActivity activity) {
        inputActivity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            inputActivity.textInput.setHint("");
            inputActivity.onChanged();
        }
    }
}
