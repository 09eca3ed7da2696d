/*
 * Remembers where the option panel was dropped. When the finger lifts, the view's left and top
 * margins are copied into static fields of EditOptionFragment, so the position outlives this
 * listener and is shared by all instances of that fragment.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import apps.android.pape.activity.papeeditactivity.widget.OnDragTouchListener;

class EditOptionTouchListener implements OnDragTouchListener {
	final EditOptionFragment fragment;

	EditOptionTouchListener(EditOptionFragment editOptionFragment) {
		fragment = editOptionFragment;
	}

	@Override
	public void onDrag(View v, MotionEvent e) {
		if((e.getAction()&MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
			ViewGroup.MarginLayoutParams prms = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			EditOptionFragment.marginLeft = prms.leftMargin;
			EditOptionFragment.marginTop  = prms.topMargin;
		}
	}
}
