/*
 * Vertical counterpart of HScroll: touch is ignored, and slowScrollTo starts a
 * VerticalSlowScrollTimer that moves the view toward (fistx, secx). The timer reads and updates
 * listener, cnt, isCanceled and nowMoving. It clears nowMoving when the animation ends, so a call
 * made while one runs is ignored.
 */
package apps.android.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * View自信もスクロールさせる縦スクロールビュー
 *
 */
public class VScroll extends ScrollView{

	private static final int SLOW_TIME = 500;	/* ずらす時間 */
	private static final int INTERVAL = 10;	/* タイマーの間隔(ms) */
	private static final int PREFIX_DEFAULT = 6;	/* 増加量のデフォルト */
	private static final int MAX_SPEED = 30;	/* 最大速度 */
    
    /**
     * Shared with VerticalSlowScrollTimer: cnt counts ticks for acceleration, isCanceled marks an
     * early finish, and nowMoving blocks overlapping animations.
     */
    ScrollListener listener;
    int cnt = 0;
    boolean isCanceled;
    boolean nowMoving;
    
    public VScroll(Context context) {
        super(context);
    }

    public VScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * @param listener
     */
	public void setHScrollAnimationEndEventListener(ScrollListener listener){
		this.listener = listener;
	}

	/* 
	 * (非 Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
	/**
	 * ゆっくりスクロール
	 * @param fistx
	 * @param secx
	 */
	public void slowScrollTo(int fistx, int secx, float excursionX, float excursionY){
		cnt = 0;
	    int distx = fistx - getScrollX();
	    int disty = secx - getScrollY();
	    int speedX, speedY;

	    speedX = (Math.abs((int)excursionX) + 1) * PREFIX_DEFAULT <= MAX_SPEED ? (Math.abs((int)excursionX) + 1) * PREFIX_DEFAULT : MAX_SPEED;
	    speedY = (Math.abs((int)excursionY) + 1) * PREFIX_DEFAULT <= MAX_SPEED ? (Math.abs((int)excursionY) + 1) * PREFIX_DEFAULT : MAX_SPEED;
	    
	    // アニメーション
	    if (!nowMoving) {
	        // The argument order is vertical first: deltaY, targetY, speedY, then speedX, deltaX,
	        // targetX.
	        new VerticalSlowScrollTimer(this, SLOW_TIME, INTERVAL, disty, secx, speedY, speedX, distx, fistx).start();
	        nowMoving = true;
	    }
	    
	    return;
	}

}
