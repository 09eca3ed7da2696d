/*
 * Clears MainActivity's dialog text and starts DecoListActivity by explicit class name. The class
 * sits in another Java package, but setClassName pairs it with this app's package name, so the
 * activity must belong to this app.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;
import android.content.Intent;

class OpenDecoListClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    OpenDecoListClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        activity.dialogTitle = "";
        activity.dialogMessage = "";

        String packageName = activity.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, "apps.android.dita.activity.DecoListActivity");
        activity.startActivity(intent);
    }

}
