/*
 * Posted by VisibilityUpdateRunnable when Twitter reports logged in; it hides twitterLayoutOff and
 * shows twitterLayoutOn.
 */
package apps.android.pape.activity;

import android.view.View;

class ToggleViewRunnable implements Runnable {
    
    final VisibilityUpdateRunnable parent;
    
    ToggleViewRunnable(VisibilityUpdateRunnable parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        parent.activity.twitterLayoutOff.setVisibility(View.GONE);
        parent.activity.twitterLayoutOn.setVisibility(View.VISIBLE);
    }
    
}
