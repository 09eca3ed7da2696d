/*
 * Handler for KumiEditActivity that reads the "action" string from each message's data bundle and
 * checks it against "move".
 */
package apps.android.pape.activity;

import android.os.Handler;
import android.os.Message;

class PageMerger extends Handler {
  PageMerger(KumiEditActivity entity) {
    activity = entity;
  }

  @Override
  public void handleMessage(Message msg) {
    String action = msg.getData().getString("action");
    if (action.equals("move")) {
    }
  }

  final KumiEditActivity activity;
}
