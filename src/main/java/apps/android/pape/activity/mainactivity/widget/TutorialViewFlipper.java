/*
 * A PapeViewFlipper that pages by horizontal flings, feeding touches to a GestureDetector wired to
 * FlickGestureListener before normal dispatch.
 */
package apps.android.pape.activity.mainactivity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import apps.android.pape.common.PapeViewFlipper;

public class TutorialViewFlipper extends PapeViewFlipper {
    GestureDetector mDetector = null;

    public TutorialViewFlipper(Context context) {
        super(context);
        init();
    }

    public TutorialViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both constructors call this, so the detector exists before any touch arrives.
        mDetector = new GestureDetector(getContext(), new FlickGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Events the detector reports handled stop here and never reach children. This includes
        // every ACTION_DOWN, since FlickGestureListener.onDown returns true.
        if (mDetector.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
