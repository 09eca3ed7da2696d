/*
 * Reports the ad's first click URL as soon as a finger touches the view. The ClickTask runs on its
 * own thread, and the display is reached through the holder's owner field.
 */
package jp.co.weltalin.android.ads;

import android.view.MotionEvent;
import android.view.View;

class CreateAdLayoutDisplay$12$1 implements View.OnTouchListener
{
    private final CreateAdLayoutDisplayTouchHolder owner;
    
    CreateAdLayoutDisplay$12$1(final CreateAdLayoutDisplayTouchHolder owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0: {
                // Runs on ACTION_DOWN, so the click fires when the finger lands, not when it
                // lifts. At least one click URL is needed.
                new Thread(new ClickTask(this.owner.owner, this.owner.owner.info.getClickUrls()[0])).start();
                break;
            }
            case 3: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
        }
        // Returning true consumes every touch event, including up, move and cancel.
        return true;
    }
}
