package apps.android.pape.activity;

import android.content.Intent;

/**
 * Leaves the splash for the home screen, which shows its interstitial for launches from here.
 */
class SplashLaunchTask implements Runnable {

    final SplashActivity activity;

    SplashLaunchTask(final SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        intent.putExtra("com.privinex.petapic.intent.extra.splash_interstitial", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
