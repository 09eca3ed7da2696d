/*
 * onCreateView shares one instance among all color swatches, and onClickTextColor reads the color
 * from the clicked swatch's tag.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

class TextColorClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextColorClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.onClickTextColor(view);
  }
}
