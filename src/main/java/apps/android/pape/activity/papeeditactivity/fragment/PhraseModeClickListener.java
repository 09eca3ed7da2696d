/*
 * Forwards clicks to showPhrasePanel, which swaps the keyboard area for the phrase buttons.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

class PhraseModeClickListener
  implements View.OnClickListener
{
  final TextEditFragment fragment;

  PhraseModeClickListener(TextEditFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.showPhrasePanel(view);
  }
}
