/*
 * Applies the send rule on each edit. Sending is enabled and error_msg hidden only while emailEdit
 * and messageEdit are both non-empty; otherwise sending is disabled and error_msg is shown.
 * Whitespace counts as text, so one space in each field is enough to enable the button.
 */
package apps.android.pape.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import apps.android.pape.R;

class InqueryEnableWatcherCopy implements TextWatcher {
  final InqueryActivity activity;

  InqueryEnableWatcherCopy(InqueryActivity a) {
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
