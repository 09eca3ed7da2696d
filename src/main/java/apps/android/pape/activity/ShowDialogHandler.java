/*
 * Shows the activity's prepared toast for each message; activity.toast must be set before any
 * message is sent.
 */
package apps.android.pape.activity;

import android.os.Handler;
import android.os.Message;

class ShowDialogHandler extends Handler{

    final PapeCommonActivity activity;

    ShowDialogHandler(final PapeCommonActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg){
        activity.toast.show();
    }

}
