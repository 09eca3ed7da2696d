package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Date buttons. The tag holds "<millis>,<pattern>".
 */
class TextEditFragment$12
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextEditFragment$12(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.onDateFormatClick(view);
  }
}
