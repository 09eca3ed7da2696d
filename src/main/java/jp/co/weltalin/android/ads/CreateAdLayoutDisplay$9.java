/*
 * Close handler: empties the ad layout, removes it from the window manager and reports a "close"
 * event built from the ad's event URL.
 */
package jp.co.weltalin.android.ads;

import android.view.View;
import android.view.WindowManager;

class CreateAdLayoutDisplay$9 implements View.OnClickListener
{
    final CreateAdLayoutDisplay owner;
    
    CreateAdLayoutDisplay$9(final CreateAdLayoutDisplay owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View view) {
        // "window" is the WINDOW_SERVICE name. The layout must still be attached there, or
        // WindowManager.removeView throws.
        this.owner.layout.removeAllViews();
        ((WindowManager)this.owner.context.getSystemService("window")).removeView(this.owner.layout);
        this.owner.sendEvent(CreateAdLayoutDisplay.buildEventUrl(this.owner.info.getEventUrl(), "close"));
    }
}
