/*
 * Handles the first touch on an ad view. If the ad has neither a popup title nor a popup message,
 * it reports the first click URL on a background thread. Otherwise it shows the popup anchored to
 * the touched view and then tells the display the popup is up. Other actions are consumed without
 * effect.
 */
package jp.co.weltalin.android.ads;

import android.view.MotionEvent;
import android.view.View;

class CreateAdLayoutDisplay$4 implements View.OnTouchListener
{
    final CreateAdLayoutDisplay owner;
    
    CreateAdLayoutDisplay$4(final CreateAdLayoutDisplay owner) {
        this.owner = owner;
    }
    
    @Override
    public synchronized boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0: {
                // Nothing to show in a popup: handle the click right away
                if (AdUtils.isEmpty(this.owner.info.getPopupTitle()) && AdUtils.isEmpty(this.owner.info.getPopupMessage())) {
                    new Thread(new ClickTask(this.owner, this.owner.info.getClickUrls()[0])).start();
                    break;
                }
                // The popup is shown before onPopupShown is called, so the display is notified
                // only after showPopup returns.
                this.owner.showPopup(view);
                this.owner.onPopupShown();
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
        return true;
    }
}
