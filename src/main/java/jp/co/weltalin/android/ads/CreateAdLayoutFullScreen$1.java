/*
 * Full-screen ad container that starts loading the ad on a background thread when attached to a
 * window. It also schedules the owner's close task.
 */
package jp.co.weltalin.android.ads;

import android.content.Context;

class CreateAdLayoutFullScreen$1 extends AdContainer
{
    final CreateAdLayoutFullScreen owner;
    
    CreateAdLayoutFullScreen$1(final CreateAdLayoutFullScreen owner, final Context context) {
        super(context);
        this.owner = owner;
    }
    
    @Override
    protected void onAttachedToWindow() {
        // Both start on every attach. The close delay is the duration in seconds times 1000, so
        // "2.5" gives 2500 ms.
        new Thread(new FullScreenLoadTask(this)).start();
        // Duration is given in seconds
        AdUtils.runDelayed(this.owner.createCloseTask(this.owner.target), (long)(Float.parseFloat(this.owner.info.getDuration()) * 1000.0f));
    }
}
