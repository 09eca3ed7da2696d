/*
 * Turns horizontal flings into page changes on the ViewFlipper it was built with; the other
 * gesture callbacks do nothing.
 */
package apps.android.pape.activity.mainactivity.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

class FlickGestureListener implements GestureDetector.OnGestureListener {
    private ViewFlipper flipper = null;

    public FlickGestureListener(ViewFlipper flipper) {
        super();
        this.flipper = flipper;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only flings faster horizontally than vertically count. Moving from x=100 to x=160 gives
        // deltax 60 and shows the previous view, while 160 to 100 gives -60 and shows the next.
        // Moves of 30 pixels or less change nothing but are still consumed.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            int deltax = (int) (e2.getX() - e1.getX());
            if (deltax > 30)
                flipper.showPrevious();
            else if (deltax < -30)
                flipper.showNext();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture at ACTION_DOWN, so the move and up events that fling
        // detection needs keep arriving.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
