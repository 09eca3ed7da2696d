/*
 * Shows a long toast with a string resource from NoticeListActivity for every message it receives;
 * the message's what and data are not read.
 */
package apps.android.pape.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NoticeToastHandler extends Handler {

    final NoticeListActivity activity;

    NoticeToastHandler(final NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Toast toast = Toast.makeText(activity, activity.getString(2131165389), Toast.LENGTH_LONG);
        toast.show();
    }
}
