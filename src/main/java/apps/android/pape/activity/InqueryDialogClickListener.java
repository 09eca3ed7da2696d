/*
 * Dialog click listener bound to an InqueryActivity; its onClick takes no action for any button.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class InqueryDialogClickListener implements DialogInterface.OnClickListener {
  final InqueryActivity activity;
  InqueryDialogClickListener(InqueryActivity a) {
    activity = a;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
