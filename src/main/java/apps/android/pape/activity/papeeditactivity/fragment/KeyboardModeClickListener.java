/*
 * Forwards clicks to the fragment's showKeyboardPanel, passing the clicked view, whose window
 * token is used to hide the soft keyboard.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

class KeyboardModeClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  KeyboardModeClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.showKeyboardPanel(view);
  }
}
