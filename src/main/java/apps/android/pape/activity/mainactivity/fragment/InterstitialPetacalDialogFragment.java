/*
 * Supplies the petacal background and button images, and chooses between two target URLs based on
 * a flag handed to newInstance.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.os.Bundle;

import apps.android.pape.R;

public class InterstitialPetacalDialogFragment extends InterstitialAppDialogFragment {
    private boolean isNew;

    /**
     * Storing the flag in the arguments bundle lets it survive recreation. onCreate reads it back,
     * so getArguments must be non-null, which holds for instances built here.
     */
    public static InterstitialPetacalDialogFragment newInstance(boolean isNew) {
        InterstitialPetacalDialogFragment fragment = new InterstitialPetacalDialogFragment();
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
        return R.drawable.dialog_petacal;
    }
    @Override
    public int getNegativeImageResource(){
        return R.drawable.petacal_01;
    }
    @Override
    public int getPositiveImageResource(){
        return R.drawable.petacal_02;
    }
    @Override
    public String getTargetUrl(){
        // With isNew false the first URL is returned; with true, the second.
        if (!isNew) {
            return "https://click.example/store/interstitial-2";
        }
        else{
            return "https://click.example/store/interstitial-2-new";
        }
    }
}
