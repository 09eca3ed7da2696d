/*
 * After every edit, enables the send button and hides error_msg only when both the email and
 * message fields hold at least one character. Otherwise it disables sending and shows error_msg. A
 * field holding only a space counts as filled, so an email of " " with a message "x" enables
 * sending.
 */
package apps.android.pape.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import apps.android.pape.R;

class InqueryEnableWatcher implements TextWatcher {
  final InqueryActivity activity;

  InqueryEnableWatcher(InqueryActivity a) {
    super();
    activity = a;
  }

  @Override
  public void onTextChanged(CharSequence cs, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
    if (activity.emailEdit.getText().toString().length() > 0 && activity.messageEdit.getText().toString().length() > 0) {
      activity.sendButton.setEnabled(true);
      activity.findViewById(R.id.error_msg).setVisibility(View.INVISIBLE);
    } else {
      activity.sendButton.setEnabled(false);
      activity.findViewById(R.id.error_msg).setVisibility(View.VISIBLE);
    }
  }
}
