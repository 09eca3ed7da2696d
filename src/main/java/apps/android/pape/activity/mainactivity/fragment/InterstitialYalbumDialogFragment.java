/*
 * Supplies the yalbum background and button images and a single fixed target URL, with no
 * arguments to read.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.os.Bundle;

import apps.android.pape.R;

public class InterstitialYalbumDialogFragment extends InterstitialAppDialogFragment {
    public static InterstitialYalbumDialogFragment newInstance() {
        // Sets an empty arguments bundle that nothing in this class reads.
        InterstitialYalbumDialogFragment fragment = new InterstitialYalbumDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base onCreate, which sets the dialog style.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBackgroundResource(){
        return R.drawable.dialog_yalbum;
    }
    @Override
    public int getNegativeImageResource(){
        return R.drawable.yalbum_01;
    }
    @Override
    public int getPositiveImageResource(){
        return R.drawable.yalbum_02;
    }
    @Override
    public String getTargetUrl(){
        return "https://click.example/store/interstitial-3";
    }
}
