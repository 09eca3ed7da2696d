/*
 * ViewFlipper whose detach step swallows IllegalArgumentException, so a flip running while the
 * view leaves its window does not crash.
 */
package apps.android.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipperの生きがわ。
 * ((ViewFlipper)findViewById(R.id.ViewFlipper01)).setFlipInterval(int) で
 * 定期的に再生させてた場合、view切り替え中の場合に、onDetachedFromWindow()
 * でIllegalArgumentExceptionが発生するケースへの対応
 *
 */
public class FixedViewFlipper extends ViewFlipper {

    /**
     * Constructor
     */
    public FixedViewFlipper(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public FixedViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* (非 Javadoc)
     * @see android.widget.AdapterViewFlipper#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
    	try{
    		// When the parent throws, the rest of its detach work is skipped. Other exception
    		// types still propagate.
    		super.onDetachedFromWindow();
    	}catch(IllegalArgumentException e){
    	}
    }
}
