/*
 * Supplies the ybackup background and button images and one fixed target URL, with no per-instance
 * state.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.os.Bundle;

import apps.android.pape.R;

public class InterstitialYbackupDialogFragment extends InterstitialAppDialogFragment {
    public static InterstitialYbackupDialogFragment newInstance() {
        // Attaches an empty arguments bundle that this class never reads.
        InterstitialYbackupDialogFragment fragment = new InterstitialYbackupDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the base onCreate runs, setting the untitled dialog style.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBackgroundResource(){
        return R.drawable.dialog_ybackup;
    }
    @Override
    public int getNegativeImageResource(){
        return R.drawable.ybackup_01;
    }
    @Override
    public int getPositiveImageResource(){
        return R.drawable.ybackup_02;
    }
    @Override
    public String getTargetUrl(){
        return "http://click.example/store/interstitial-4";
    }
}
