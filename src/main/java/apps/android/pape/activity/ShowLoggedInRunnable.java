/*
 * Posted by VisibilityUpdateRunnable when Facebook reports logged in; it hides facebookLayoutOn
 * and shows facebookLayoutOff.
 */
package apps.android.pape.activity;

import android.view.View;

class ShowLoggedInRunnable implements Runnable {
    
    final VisibilityUpdateRunnable parent;
    
    ShowLoggedInRunnable(VisibilityUpdateRunnable parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        parent.activity.facebookLayoutOn.setVisibility(View.GONE);
        parent.activity.facebookLayoutOff.setVisibility(View.VISIBLE);
    }
    
}
