package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Shared by every color swatch. The clicked view carries the color tag.
 */
class TextEditFragment$10
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextEditFragment$10(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.onClickTextColor(view);
  }
}
