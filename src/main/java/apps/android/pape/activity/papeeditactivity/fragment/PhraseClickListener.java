/*
 * Forwards a phrase button's click to onPhraseClick, which inserts the button's tag text at the
 * cursor.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

class PhraseClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  PhraseClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.onPhraseClick(view);
  }
}
