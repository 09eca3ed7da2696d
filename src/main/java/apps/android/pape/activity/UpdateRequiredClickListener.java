package apps.android.pape.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * This version is too old to go on: opens its store page and leaves.
 */
class UpdateRequiredClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    UpdateRequiredClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        activity.finish();
    }
}
