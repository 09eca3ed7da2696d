package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Phrase buttons. The tag holds the text to insert.
 */
class TextEditFragment$11
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextEditFragment$11(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.onPhraseClick(view);
  }
}
