/*
 * Turns the dialog text MainActivity is holding into a status-bar notification with a fixed id,
 * then empties that text; the reset has to stay after setLatestEventInfo, which reads both fields.
 */
package apps.android.pape.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class PostNotificationClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    PostNotificationClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // お知らせ通知を作成する
        Notification notification =
                new Notification(android.R.drawable.btn_default, activity.dialogMessage, System.currentTimeMillis());
        // FLAG_AUTO_CANCEL removes the entry when tapped; the icon passed to the constructor is
        // replaced next by an app drawable resource.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = 2130838355;
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, new Intent(), 0);
        notification.setLatestEventInfo(activity, activity.dialogTitle, activity.dialogMessage, contentIntent);
        // 通知を発行する
        notificationManager.notify(2131165530, notification);
        activity.dialogTitle = "";
        activity.dialogMessage = "";
    }
}
