/*
 * Interstitial dialog for the deco app that supplies fixed icon, banner and button drawables to
 * InterstitialAppDialogFragment. newInstance stores the isNew flag in the fragment arguments, and
 * onCreate copies it into a field. getClickUrl uses the flag to choose between two click links.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.os.Bundle;
import apps.android.pape.R;

public class InterstitialDecoDialogFragment extends InterstitialAppDialogFragment {

    private boolean isNew;

    /**
     * Create instances only through this method, because onCreate reads the "isnew" argument that
     * is set here.
     */
    public static InterstitialDecoDialogFragment newInstance(boolean isNew) {
    	final InterstitialDecoDialogFragment frag = new InterstitialDecoDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the flag is read from the arguments, it survives re-creation of the fragment.
        isNew = getArguments().getBoolean("isnew");
    }
    @Override
    public final int getIconResId() {
        return R.drawable.interstitial_pape_icon;
    }
    @Override
    public final int getBannerResId() {
        return R.drawable.interstitial_pape_banner;
    }
    @Override
    public final int getButtonResId() {
        return R.drawable.interstitial_pape_btn;
    }
    @Override
    public final String getClickUrl() {
        // isNew false gives the first link and true the second; the two differ only in their
        // pt_gid value.
        if (!isNew) {
            return "http://click.adzcore.com/1.0.YOUR_DECO_APP_ID?pt_gid=299108";
        } else {
            return "http://click.adzcore.com/1.0.YOUR_DECO_APP_ID?pt_gid=299107";
        }
    }
}
