package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import apps.android.pape.localpush.LocalPushScheduleService;

/**
 * Updates the settings top on the UI thread. what 0: UserInfoRefreshTask is done (obj the profile
 * icon or null, arg1 1 when a newer version is out). what 1: the push setting (arg1 1 = on), kept
 * in PushPreferences where the toggle is read from; off cancels the local notices already
 * scheduled, on sets those after now again. what 2: a change was refused, the toggle goes back
 * and the no-network toast shows.
 */
class UserInfoHandler extends Handler {

    final UserInfoConfigTopActivity activity;

    UserInfoHandler(final UserInfoConfigTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ToggleButton pushToggle = (ToggleButton) activity.findViewById(2131559067);
        switch (msg.what) {
        case 0:
            if (msg.obj != null) {
                ((ImageView) activity.findViewById(2131559073)).setImageBitmap((Bitmap) msg.obj);
            }
            activity.findViewById(2131559071).setVisibility(msg.arg1 == 1 ? View.VISIBLE : View.GONE);
            activity.completedCount++;
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            break;
        case 1:
            activity.pushEnabled = msg.arg1 == 1;
            pushToggle.setChecked(activity.pushEnabled);
            if (activity.pushEnabled) {
                LocalPushScheduleService.rescheduleAlarms(activity);
            } else {
                LocalPushScheduleService.cancelAlarms(activity);
            }
            break;
        case 2:
            pushToggle.setChecked(activity.pushEnabled);
            activity.toast.show();
            break;
        }
    }
}
