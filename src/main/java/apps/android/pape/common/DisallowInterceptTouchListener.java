/*
 * Set on each loaded stamp page, this listener asks the page layout and its parents to stop
 * intercepting touches while a finger moves, so that flipper flicks are held off during a vertical
 * scroll. Lifting or cancelling the touch turns interception back on.
 */
package apps.android.pape.common;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class DisallowInterceptTouchListener implements View.OnTouchListener {
	final StampViewFlipper flipper;
	final LinearLayout layout;

	DisallowInterceptTouchListener(StampViewFlipper flipper, LinearLayout layout) {
		this.flipper = flipper;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// scroll view is scrolling,then reset the intercept touch event flag.
			layout.requestDisallowInterceptTouchEvent(true); // viewfrliper区の左右ジェスチャーを無効にします
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			layout.requestDisallowInterceptTouchEvent(false);// viewfrliper区の左右ジェスチャーを有効にします
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the page's own scrolling still receives
		// it.
		return false;
	}
}
