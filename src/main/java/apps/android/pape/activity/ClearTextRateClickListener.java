package apps.android.pape.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ClearTextRateClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ClearTextRateClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        // Clears the stored title and message, then opens the store page for this app's own
        // package.
        activity.dialogTitle = "";
        activity.dialogMessage = "";
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
