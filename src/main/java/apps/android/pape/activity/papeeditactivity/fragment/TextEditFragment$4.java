package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Cancel button: finishes editing and also removes the fragment.
 */
class TextEditFragment$4
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextEditFragment$4(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.finishEditing(view, true);
  }
}
