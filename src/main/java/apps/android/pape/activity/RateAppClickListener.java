/*
 * Marks the current announcement as read and opens this app's store page. The preference key joins
 * "did_read_" with latestVersion, so a latestVersion of 12 stores did_read_12 = true; commit
 * writes it before the store opens.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    RateAppClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        activity.prefsEditor.putBoolean("did_read_" + activity.latestVersion, true);
        activity.prefsEditor.commit();
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
