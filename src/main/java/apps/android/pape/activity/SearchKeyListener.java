/*
 * Swallows the search key in a dialog: returning true marks the event handled, and every other key
 * passes through to the default handling.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
   final InputSendTextActivity activity;

   SearchKeyListener(final InputSendTextActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
      return KeyEvent.KEYCODE_SEARCH == keyCode;
   }

}
