/*
 * Campaign dialog for the homee app with fixed title, background, badge and icon resources. It has
 * no arguments. The only variable output is the store link, whose referrer value depends on
 * whether the dialog's tag starts with "destroyad".
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;
import apps.android.pape.R;

public class CampaignHomeeDialogFragment extends CampaignAppDialogFragment {

    /**
     * No arguments are set, because nothing here reads a per-instance flag.
     */
    public static CampaignHomeeDialogFragment newInstance() {
    	final CampaignHomeeDialogFragment frag = new CampaignHomeeDialogFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getTitleResId() {
        return R.string.campaignhomee_m_title;
    }


	@Override
	public final String getClickUrl() {
        // The dialog must be shown with a tag, because getTag is used directly. Both branches
        // point to the same app id and differ only in the referrer.
        if (this.getTag().startsWith("destroyad")) {
            return "market://details?id=com.example.launcher&referrer=petapic_finish_dialog";
        } else {
            return "market://details?id=com.example.launcher&referrer=petapic_top_dialog";
	    }
    }

    @Override
    public final int getBackgroundResId() {
        return R.drawable.main_bg_for_ad_top;
    }

    @Override
    public final int getBadgeResId() {
        return R.drawable.dialog_campaign_i_badge;
    }

    @Override
    public final int getIconResId() {
        return R.drawable.dialog_campaign_icon_homee_refresh;
    }

}
