/*
 * Steps an HScroll horizontally toward targetX on each countdown tick, sharing state with it
 * through its isCanceled, cnt, nowMoving and listener fields. When the target is reached, or the
 * countdown ends first, the scroll snaps to the target and notifies the listener. In the reached
 * case, isCanceled is also set, which keeps later ticks from moving it.
 */
package apps.android.common.util;

import android.os.CountDownTimer;

class SmoothScrollTimer extends CountDownTimer {

    final int direction;
    final int targetX;
    final int speed;
    final int velocityY;
    final int yRatio;
    final int targetY;
    final HScroll scroller;

    SmoothScrollTimer(HScroll scroller,
                      long millisInFuture, long countDownInterval,
                      int direction,
                      int targetX,
                      int speed,
                      int velocityY,
                      int yRatio,
                      int targetY) {
        super(millisInFuture, countDownInterval);
        this.scroller = scroller;
        this.direction = direction;
        this.targetX = targetX;
        this.speed = speed;
        this.velocityY = velocityY;
        this.yRatio = yRatio;
        this.targetY = targetY;

    }

    @Override
    public void onTick(long l) {
        if (! scroller.isCanceled) {
            if (((direction > 0) && (scroller.getScrollX() < targetX)) || // (+)のスクロールで未達
                ((direction < 0) && (scroller.getScrollX() > targetX))) {    // (-)のスクロールで未達

                // The step grows with the tick count, is capped at 30, and is then scaled by
                // direction/62; for cnt 2, speed 10 and direction 620, the step is 22, which moves
                // 220 pixels.
                int offset = scroller.cnt * 6 + speed;
                offset = offset > 30 ? 30 : offset;
                // If the next step would reach or pass targetX, the scroll snaps to the target
                // instead of stepping past it.
                if (((direction > 0) && (scroller.getScrollX() + offset * direction / 62 < targetX)) || // (+)のスクロールで未達
                    ((direction < 0) && (scroller.getScrollX() + offset * direction / 62 > targetX))) {    // (-)のスクロールで未達

                    scroller.smoothScrollBy(offset * direction / 62, velocityY * yRatio / 62);
                } else {
                    scroller.smoothScrollTo(targetX, targetY);
                    scroller.isCanceled = true;
                    if (scroller.listener != null) {
                        scroller.listener.onScrollFinished();
                    }
                    scroller.nowMoving = false;
                }
            }
            scroller.cnt++;
        }
    }

    @Override
    public void onFinish() {
        if (! scroller.isCanceled) {
            scroller.smoothScrollTo(targetX, targetY);
            if (scroller.listener != null) {
                scroller.listener.onScrollFinished();
            }
        }
        // Resetting isCanceled lets the same scroller start a new timed scroll after this one
        // ends.
        scroller.isCanceled = false;
        scroller.nowMoving = false;
    }
}
