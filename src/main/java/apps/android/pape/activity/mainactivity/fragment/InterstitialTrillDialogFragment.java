/*
 * Gives one interstitial dialog variant its fixed icon, image, background and link by overriding
 * four getters of InterstitialAppDialogFragment with constants.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.os.Bundle;

public class InterstitialTrillDialogFragment extends InterstitialAppDialogFragment {

    /**
     * Attaches an empty Bundle, so getArguments() is non-null but carries no data.
     */
    public static InterstitialTrillDialogFragment newInstance() {
        InterstitialTrillDialogFragment fragment = new InterstitialTrillDialogFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getIconResId() {
        // Literal resource IDs stay correct only while the app's generated resource table keeps
        // these same numbers, and the same holds for the other two getters.
        return 2130838398;
    }

    @Override
    public int getImageResId() {
        return 2130837763;
    }

    @Override
    public int getBackgroundResId() {
        return 2130837764;
    }

    @Override
    public String getLinkUrl() {
        return "https://app.adjust.com/16z1rs?campaign=petapic_applink&adgroup=petapic_applink1&deep_link=trill%3A%2F%2Ffeed%2F1";
    }
}
