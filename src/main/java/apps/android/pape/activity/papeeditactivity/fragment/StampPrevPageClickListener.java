/*
 * A click listener that moves the owning fragment's stampFlipper back one page with showPrevious;
 * stampFlipper must already be set by onCreateView.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

class StampPrevPageClickListener
  implements View.OnClickListener
{

  final StampPanelFragment fragment;

  StampPrevPageClickListener(StampPanelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.stampFlipper.showPrevious();
  }
}
