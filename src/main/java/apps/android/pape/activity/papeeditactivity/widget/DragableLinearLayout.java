/*
 * Moves itself during a touch drag by rewriting its own left and top margins, measured from where
 * the finger went down. It reports every touch event to an optional drag listener. The parent must
 * give it MarginLayoutParams, because onTouchEvent casts to that type.
 */
package apps.android.pape.activity.papeeditactivity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout that the finger moves by its left and top margins, kept inside the displayed
 * layout size once that is set.
 */
public class DragableLinearLayout extends LinearLayout {

	/**
	 * -1 means no bound; clamping applies only once both sizes are positive.
	 */
	private int displayedWidth = -1;
	private int displayedHeight = -1;
	private float startX;
	private float startY;
	private int startLeft;
	private int startTop;
	private OnDragTouchListener dragListener;

	public DragableLinearLayout(Context context) {
		super(context);
	}

	public DragableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayedLayoutSize(int width, int height) {
		displayedWidth = width;
		displayedHeight = height;
	}

	public void setOnTouchListener(OnDragTouchListener listener) {
		dragListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used so the offsets are not skewed by the view moving
			// under the finger.
			startX = e.getRawX();
			startY = e.getRawY();
			startLeft = lp.leftMargin;
			startTop = lp.topMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			int left = startLeft + (int) (e.getRawX() - startX);
			int top = startTop + (int) (e.getRawY() - startY);
			if (displayedWidth > 0 && displayedHeight > 0) {
				// Example: with a displayed width of 500 and a view width of 100, a left of 450
				// becomes 400 and a left of -20 becomes 0.
				left = Math.max(0, Math.min(left, displayedWidth - getWidth()));
				top = Math.max(0, Math.min(top, displayedHeight - getHeight()));
			}
			lp.setMargins(left, top, lp.rightMargin, lp.bottomMargin);
			setLayoutParams(lp);
			break;
		default:
			break;
		}
		if (dragListener != null) {
			dragListener.onDrag(this, e);
		}
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}
}
