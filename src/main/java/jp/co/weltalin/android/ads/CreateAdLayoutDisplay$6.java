/*
 * Touch handler matching CreateAdLayoutDisplay$4 without synchronization. On ACTION_DOWN it either
 * sends the first click URL on a new thread or, when a popup title or message exists, shows the
 * popup and notifies the display.
 */
package jp.co.weltalin.android.ads;

import android.view.MotionEvent;
import android.view.View;

class CreateAdLayoutDisplay$6 implements View.OnTouchListener
{
    final CreateAdLayoutDisplay owner;
    
    CreateAdLayoutDisplay$6(final CreateAdLayoutDisplay owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0: {
                // Nothing to show in a popup: handle the click right away
                if (AdUtils.isEmpty(this.owner.info.getPopupTitle()) && AdUtils.isEmpty(this.owner.info.getPopupMessage())) {
                    new Thread(new ClickTask(this.owner, this.owner.info.getClickUrls()[0])).start();
                    break;
                }
                this.owner.showPopup(view);
                this.owner.onPopupShown();
                break;
            }
            // Cancel, up and move do nothing, but they are still consumed because the method
            // returns true.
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
        return true;
    }
}
