/*
 * Follows the same pattern as the Trill variant: constant drawable IDs and a link URL come from
 * overrides of InterstitialAppDialogFragment, and instances come from newInstance with empty
 * arguments.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.os.Bundle;

public class InterstitialYauctionDialogFragment extends InterstitialAppDialogFragment {

    public static InterstitialYauctionDialogFragment newInstance() {
        InterstitialYauctionDialogFragment fragment = new InterstitialYauctionDialogFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only delegates, so removing this override changes nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getIconResId() {
        return 2130838408;
    }

    @Override
    public int getImageResId() {
        return 2130837767;
    }

    @Override
    public int getBackgroundResId() {
        return 2130837768;
    }

    @Override
    public String getLinkUrl() {
        // Returns the same string on every call, and its query parameters must stay exactly as
        // written.
        return "https://app-adforce.jp/ad/p/r?_site=23396&_article=141097&_link=6572330&_image=5880957";
    }
}
