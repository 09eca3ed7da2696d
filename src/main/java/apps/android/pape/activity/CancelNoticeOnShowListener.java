/*
 * When the dialog is shown, cancels the notification with a fixed id, the same id
 * ClearNoticeOnShowListener cancels, so the status bar entry goes away while the dialog is on
 * screen.
 */
package apps.android.pape.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

final class CancelNoticeOnShowListener implements DialogInterface.OnShowListener {

    final Context context;

    CancelNoticeOnShowListener(final Context context) {
        this.context = context;
    }

    public void onShow(DialogInterface dialog) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 該当通知をキャンセルする
        notificationManager.cancel(2131165590);
    }

}
