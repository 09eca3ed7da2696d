/*
 * Supplies the coletto background and button images, and picks one of two target URLs from a flag
 * passed through newInstance.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.os.Bundle;

import apps.android.pape.R;

public class InterstitialColettoDialogFragment extends InterstitialAppDialogFragment {
    private boolean isNew;

    /**
     * The flag is kept in the fragment arguments so it survives the fragment being recreated.
     * onCreate reads it back, so instances need these arguments.
     */
    public static InterstitialColettoDialogFragment newInstance(boolean isNew) {
        InterstitialColettoDialogFragment fragment = new InterstitialColettoDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        isNew = args.getBoolean("isnew");
    }

    @Override
    public int getBackgroundResource(){
        return R.drawable.dialog_coletto;
    }
    @Override
    public int getNegativeImageResource(){
        return R.drawable.coletto_01;
    }
    @Override
    public int getPositiveImageResource(){
        return R.drawable.coletto_02;
    }
    @Override
    public String getTargetUrl(){
        // When isNew is false the first URL is returned; when it is true, the second.
        if (!isNew) {
            return "https://click.example/store/interstitial-1";
        }
        else{
            return "https://click.example/store/interstitial-1-new";
        }
    }
}
