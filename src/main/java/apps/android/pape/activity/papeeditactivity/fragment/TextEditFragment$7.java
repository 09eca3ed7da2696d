package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Keyboard mode button: hides the soft keyboard and shows the keyboards panel.
 */
class TextEditFragment$7
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextEditFragment$7(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.showKeyboardPanel(view);
  }
}
