/*
 * Shows-listener that removes one posted notification, picked by a fixed id, as soon as the dialog
 * appears; cancelling an id with no live notification does nothing.
 */
package apps.android.pape.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

final class CancelAltNoticeOnShowListener implements DialogInterface.OnShowListener {

    final Context context;

    CancelAltNoticeOnShowListener(final Context context) {
        this.context = context;
    }

    public void onShow(DialogInterface dialog) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 該当通知をキャンセルする
        notificationManager.cancel(2131165589);
    }

}
