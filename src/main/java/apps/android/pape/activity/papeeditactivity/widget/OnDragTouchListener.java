package apps.android.pape.activity.papeeditactivity.widget;

import android.view.MotionEvent;
import android.view.View;

public interface OnDragTouchListener {

	/** Called after the layout has moved with the touch. */
	void onDrag(View v, MotionEvent e);
}
