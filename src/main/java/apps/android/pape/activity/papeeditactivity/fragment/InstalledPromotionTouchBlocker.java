/*
 * A touch listener whose onTouch returns true for every event, so the view it is set on swallows
 * all touches. It keeps the StampPanelLayoutListener passed to its constructor.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.MotionEvent;
import android.view.View;

class InstalledPromotionTouchBlocker implements View.OnTouchListener {

    final StampPanelLayoutListener listener;

    InstalledPromotionTouchBlocker(StampPanelLayoutListener listener) {
        this.listener = listener;
    }

    // タッチを消費して下のビューに渡さない
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
