/*
 * Handles messages for PapeCropActivity: when the data bundle's "action" is "move_for_result",
 * sets the bundle's "status" int as the activity result and finishes. Each message must carry an
 * action string.
 */
package apps.android.pape.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MoveResultHandler extends Handler {

    final PapeCropActivity activity;

    MoveResultHandler(final PapeCropActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {

        Bundle bundle = msg.getData();
        String action = bundle.getString("action");
        if (action.equals("move_for_result")) {
            int status = bundle.getInt("status");
            activity.setResult(status);
            activity.finish();
        }
    }
}
