/*
 * When the dialog is cancelled, stores the same did_read_ plus latestVersion flag as
 * RateAppClickListener, so backing out still counts as read but opens nothing.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class ReadFlagCancelListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    ReadFlagCancelListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        activity.prefsEditor.putBoolean("did_read_" + activity.latestVersion, true);
        activity.prefsEditor.commit();

    }

}
