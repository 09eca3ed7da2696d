/*
 * Empties the fragment's EditText on click, leaving typeface, color and gravity as they are.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

class TextClearClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextClearClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.editText.setText("");
  }
}
