/*
 * Interstitial dialog for the homee app that gives InterstitialAppDialogFragment fixed drawables
 * and one market: link. It sets no arguments, so nothing varies between instances.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.os.Bundle;
import apps.android.pape.R;

public class InterstitialHomeeDialogFragment extends InterstitialAppDialogFragment {

    /**
     * Unlike the deco variant, no Bundle is set, because no getter here reads arguments.
     */
    public static InterstitialHomeeDialogFragment newInstance() {
    	final InterstitialHomeeDialogFragment frag = new InterstitialHomeeDialogFragment();
        return frag;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates, since there is no per-instance state to restore.
        super.onCreate(savedInstanceState);
    }
    @Override
    public final int getIconResId() {
        return R.drawable.interstitial_homee_icon;
    }
    @Override
    public final int getBannerResId() {
        return R.drawable.interstitial_homee_banner;
    }
    @Override
    public final int getButtonResId() {
        return R.drawable.interstitial_homee_btn;
    }
    @Override
    public final String getClickUrl() {
        // A market: link carrying both an app id and a referrer query parameter, used for every
        // instance.
        return "market://details?id=com.example.launcher&referrer=petapic_popup";
    }

}
