/*
 * Shows the result of a contact send, as posted by UserInfoCallback. Code 0 dismisses the progress
 * dialog if it is showing, clears the message field and toasts success. Code 1 only dismisses the
 * dialog and keeps the typed message. Other codes are ignored.
 */
package apps.android.pape.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import apps.android.pape.R;

class InqueryResultHandler extends Handler {

  InqueryResultHandler(InqueryActivity a) {
    super();
    activity = a;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        activity.messageEdit.setText("");
        Toast.makeText(activity, activity.getString(R.string.success_send_complete), Toast.LENGTH_LONG).show();
        break;

      case 1:
        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        break;
    }
  }

  final InqueryActivity activity;
}
