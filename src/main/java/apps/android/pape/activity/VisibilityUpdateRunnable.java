package apps.android.pape.activity;

class VisibilityUpdateRunnable implements Runnable {
    
    final SnsSettingActivity activity;
    
    VisibilityUpdateRunnable(SnsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Each service is checked separately; the view changes are posted to handler instead of
        // being made here.
        if (activity.facebookSession.checkLoggedIn(activity)) {
            activity.handler.post(new ShowLoggedInRunnable(this));
        }        

        if (activity.twitterSession.isLoggedIn()) {
            activity.handler.post(new ToggleViewRunnable(this));
        }
    }
    
}
