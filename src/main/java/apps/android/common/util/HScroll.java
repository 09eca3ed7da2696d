/*
 * Horizontal scroll view that ignores touch input and moves only through slowScrollTo, which
 * passes the distances, targets and per-axis speeds to a SmoothScrollTimer. The timer gets this
 * view, and the fields listener, cnt, isCanceled and nowMoving are package-private. This class
 * only ever sets nowMoving to true, so once a scroll starts, later calls are ignored until another
 * class clears it.
 */
package apps.android.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * View自信もスクロールさせる横スクロールビュー
 *
 */
public class HScroll extends HorizontalScrollView{

	private static final int SLOW_TIME = 500;	/* ずらす時間 */
	/** 実際にずらすときの、タイマーの間隔(ms) */
	private static final int INTERVAL = 10;
	
	private static final int PREFIX_DEFAULT = 6;	/* 増加量のデフォルト */
	private static final int MAX_SPEED = 30;	/* 最大速度 */
	
    /** アニメーション終了時のイベントリスナ */
    ScrollListener listener;
    /** タイマーの経過回数（加速に使用） */
    int cnt = 0;
    /** リスナソース側から止めた場合の状態管理 */
    boolean isCanceled;
    /** 動いてるか否か、二度押し対策用 */
    boolean nowMoving;
    
    public HScroll(Context context) {
        super(context);
    }

    public HScroll(Context context, AttributeSet attrs) {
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
		// Returning false means the view does not consume touches, so drags do not scroll it.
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

	    // Speed is (|excursion| truncated + 1) * 6, capped at 30. Excursion 2.7 gives 18;
	    // excursion -7 gives 48, which is capped to 30.
	    speedX = (Math.abs((int)excursionX) + 1) * PREFIX_DEFAULT <= MAX_SPEED ? (Math.abs((int)excursionX) + 1) * PREFIX_DEFAULT : MAX_SPEED;
	    speedY = (Math.abs((int)excursionY) + 1) * PREFIX_DEFAULT <= MAX_SPEED ? (Math.abs((int)excursionY) + 1) * PREFIX_DEFAULT : MAX_SPEED;
	    
	    // アニメーション
	    if (!nowMoving) {
	        new SmoothScrollTimer(this, SLOW_TIME, INTERVAL, distx, fistx, speedX, speedY, disty, secx).start();
	        nowMoving = true;
	    }
	    
	    return;
	}

}
