/*
 * A click listener that moves the owning fragment's stampFlipper forward one page with showNext;
 * stampFlipper must already be set by onCreateView.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

class StampNextPageClickListener
  implements View.OnClickListener
{

  final StampPanelFragment fragment;

  StampNextPageClickListener(StampPanelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.stampFlipper.showNext();
  }
}
