/*
 * Forwards clicks to finishEditing with removeFragment true, so the fragment is hidden as well as
 * the panels closed.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

class TextCancelClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextCancelClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.finishEditing(view, true);
  }
}
