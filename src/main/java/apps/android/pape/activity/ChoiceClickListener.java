/*
 * Finishes the KumiEditActivity only when which is 0; any other value, including the negative
 * button constants, leaves it open.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
  ChoiceClickListener(KumiEditActivity entity) {
    activity = entity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == 0) {
      activity.finish();
    }
  }

  final KumiEditActivity activity;
}
