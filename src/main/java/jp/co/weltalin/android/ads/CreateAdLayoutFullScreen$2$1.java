/*
 * Listens for the end of the full-screen animation. It then hands a FullScreenDismissTask for the
 * stored activity to AdUtils.runDelayed with zero delay.
 */
package jp.co.weltalin.android.ads;

import android.app.Activity;
import android.view.animation.Animation;

class CreateAdLayoutFullScreen$2$1 implements Animation.AnimationListener
{
    private final Activity activity;
    final FullScreenAnimationHolder owner;
    
    CreateAdLayoutFullScreen$2$1(final FullScreenAnimationHolder owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        AdUtils.runDelayed(new FullScreenDismissTask(this, this.activity), 0L);
    }
    
    /**
     * Only the end of the animation triggers dismissal; repeat and start are ignored.
     */
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
