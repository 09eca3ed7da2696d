/*
 * Drives one VScroll animation: each interval tick moves the owner one accelerating step toward
 * targetY, until it is close enough to jump to the target. Ending early sets owner.isCanceled, so
 * onFinish skips a second jump and a second onScrollFinished. onFinish then resets isCanceled and
 * nowMoving in every case, which re-enables slowScrollTo.
 */
package apps.android.common.util;

import android.os.CountDownTimer;

/**
 * ゆっくりスクロールさせるためのタイマー制御用クラス。
 * 
 *
 */
class VerticalSlowScrollTimer extends CountDownTimer {
	/** 呼び出し元ビュー */
	final VScroll owner;
    final int deltaX, targetX, speedX;
    final int deltaY, targetY, speedY;
    
    /**
     * constructor
     * @param owner
     * @param millisInFuture
     * @param countDownInterval
     * @param deltaY
     * @param targetY
     * @param speedY
     * @param speedX
     * @param deltaX
     * @param targetX
     */
    VerticalSlowScrollTimer(VScroll owner, long millisInFuture, long countDownInterval, final int deltaY, final int targetY, final int speedY, final int speedX, final int deltaX, final int targetX) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.deltaY = deltaY;
        this.targetY = targetY;
        this.speedY = speedY;
        this.speedX = speedX;
        this.deltaX = deltaX;
        this.targetX = targetX;
    }
    
    /* (非 Javadoc)
     * @see android.os.CountDownTimer#onTick(long)
     */
    @Override
    public void onTick(long millisUntilFinished) {
    	final int MAX_SPEED = 30;
        if(!owner.isCanceled){
            // 飛ばし過ぎ判定
            if (  ( 0 < deltaY && owner.getScrollY() < targetY )
            		|| ( 0 > deltaY && owner.getScrollY() > targetY ) ) {
            	int dyp;
            	// The step speed grows by 6 per tick up to 30, and the move is dyp * deltaY / 62
            	// in integer math. Example: speedY 6 and deltaY 620 give 60 px on the first tick
            	// and 300 px from the fifth tick on.
            	dyp = speedY + (owner.cnt * 6);
            	dyp = dyp <= MAX_SPEED ? dyp : MAX_SPEED;
            	// 最期以外は
            	if ( (0 < deltaY && owner.getScrollY() + (dyp * deltaY / 62) < targetY)
            			|| (0 > deltaY && owner.getScrollY() + (dyp * deltaY / 62) > targetY) ) {
            		// Horizontal movement uses the fixed speedX, with no acceleration and no
            		// overshoot check.
            		owner.smoothScrollBy(speedX * deltaX / 62, dyp * deltaY / 62);
				} else {
					owner.smoothScrollTo(targetX, targetY);
					owner.isCanceled = true;	// 強制的に終わらせたのでキャンセル
					if (owner.listener != null) {
						owner.listener.onScrollFinished();
					}
					owner.nowMoving = false;
				}
            }
            owner.cnt++;
    	}
    }
    
    /* (非 Javadoc)
     * @see android.os.CountDownTimer#onFinish()
     */
    @Override
    public void onFinish() {
        if(!owner.isCanceled){
            owner.smoothScrollTo(targetX, targetY);           
            if (owner.listener != null) {
            	owner.listener.onScrollFinished();
            }
        }
        owner.isCanceled = false;
        owner.nowMoving = false;
    }
}
