/*
 * A ViewFlipper that picks its slide direction from the index change. Moving to a higher child
 * slides in from the right, moving to a lower one slides in from the left, and the same index does
 * nothing. When detached it drops its animations, and an IllegalArgumentException from the base
 * detach makes it stop flipping instead.
 */
package apps.android.pape.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import apps.android.pape.R;

/**
 * Viewを左右にスライドさせて切り替えるクラス。
 */
public class PapeViewFlipper extends ViewFlipper {

	public PapeViewFlipper(Context context) {
		super(context);
		
	}
	
	public PapeViewFlipper (Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void onDetachedFromWindow() {
		try {
			super .onDetachedFromWindow();
			setInAnimation(null);
			setOutAnimation(null);
		} catch (IllegalArgumentException e) {
			stopFlipping();
		}
	}
	
	@Override
	public void setDisplayedChild(int whichChild) {
		int pre = getDisplayedChild();
		// Asking for the child already shown starts no animation and no switch; going from child 1
		// to 2 uses in_right and out_left.
		if(pre != whichChild) {
			
			Context context = getContext().getApplicationContext();
			if (whichChild > pre) {
				setInAnimation(context, R.anim.in_right);
				setOutAnimation(context, R.anim.out_left);
			} else if (whichChild < pre) {
				setInAnimation(context, R.anim.in_left);
				setOutAnimation(context, R.anim.out_right);
			}

			// Viewの切り替え
			super.setDisplayedChild(whichChild);
		}
	}
	
}
