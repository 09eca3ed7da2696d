/*
 * Hands each tapped date button, with its tag, to the owning TextEditFragment's onDateFormatClick.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Date buttons. The tag holds "<millis>,<pattern>".
 */
class DateFormatClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  DateFormatClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.onDateFormatClick(view);
  }
}
