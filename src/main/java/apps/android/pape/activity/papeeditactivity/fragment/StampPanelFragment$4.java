package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

/**
 * Left button: moves the panel's stamp flipper back one page.
 */
class StampPanelFragment$4
  implements View.OnClickListener
{

  final StampPanelFragment fragment;

  StampPanelFragment$4(StampPanelFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.stampFlipper.showPrevious();
  }
}
