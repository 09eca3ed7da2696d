/*
 * Turns horizontal flings into page changes on the given ViewFlipper. Every other gesture callback
 * does nothing and reports the event as not handled.
 */
package apps.android.pape.common;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * GestureDetectorでViewFlipperを制御するための、OnGestureListener実装
 *
 */
class FlickGestureListener implements GestureDetector.OnGestureListener {
		
	private ViewFlipper flipper = null;
	
	public FlickGestureListener(ViewFlipper flipper) { 
		this.flipper = flipper;
	} 

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		
		// フリックしたのが縦方向か横方向か判定  
        // フリックされた距離がほとんどない場合はフリック処理をしない（距離のしきい値として30ピクセル）  
        if(Math.abs(velocityX) > Math.abs(velocityY)) {
            int dx = (int) (e2.getX() - e1.getX());  
            if(dx > 30) {  
            	flipper.showPrevious();
            } else if(dx < -30){  
            	flipper.showNext();
            }  
            // A mostly horizontal fling counts as handled even when dx is within 30 pixels and no
            // page changes; a vertical fling returns false.
            result = true;
        }
		return result; 
	}
}
