/*
 * Sends a tap on the sub-cancel button, with the tapped view, to the fragment's onCancelClick.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Sub-cancel button: finishes editing but keeps the fragment.
 */
class TextSubCancelClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextSubCancelClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.onCancelClick(view);
  }
}
