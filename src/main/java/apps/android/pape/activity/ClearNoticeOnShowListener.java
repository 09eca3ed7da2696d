/*
 * On dialog show, empties MainActivity's dialogTitle and dialogMessage, then cancels the same
 * fixed-id notification as CancelNoticeOnShowListener, so the text is dropped once shown rather
 * than on a button press.
 */
package apps.android.pape.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

class ClearNoticeOnShowListener implements DialogInterface.OnShowListener {

    final MainActivity activity;

    ClearNoticeOnShowListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onShow(final DialogInterface dialog) {
        activity.dialogTitle = "";
        activity.dialogMessage = "";
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // 該当通知をキャンセルする
        notificationManager.cancel(2131165590);
    }
}
