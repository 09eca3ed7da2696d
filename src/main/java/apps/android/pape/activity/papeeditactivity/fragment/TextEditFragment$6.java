package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Phrase mode button: hides the soft keyboard and shows the phrases.
 */
class TextEditFragment$6
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  TextEditFragment$6(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.showPhrasePanel(view);
  }
}
