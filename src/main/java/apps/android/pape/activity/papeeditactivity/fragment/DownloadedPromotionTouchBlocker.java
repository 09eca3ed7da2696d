/*
 * A touch listener whose onTouch returns true for every event, so the view it is set on swallows
 * all touches. It keeps the StampPanelVisibilityHandler passed to its constructor.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.MotionEvent;
import android.view.View;

class DownloadedPromotionTouchBlocker implements View.OnTouchListener {

    final StampPanelVisibilityHandler handler;

    DownloadedPromotionTouchBlocker(StampPanelVisibilityHandler handler) {
        this.handler = handler;
    }

    // タッチを消費して下のビューに渡さない
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
