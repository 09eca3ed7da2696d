/*
 * Campaign dialog for the deco app that follows the same pattern as the chatee campaign dialog. It
 * has fixed title, background, badge and icon resources and a click link chosen from four options.
 * The tag prefix "destroyad" selects one pair of links, and the isNew flag from the arguments
 * selects within the pair.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;
import apps.android.pape.R;

public class CampaignDecopicDialogFragment extends CampaignAppDialogFragment {

    private boolean isNew;

    /**
     * Use only this factory, because onCreate reads the "isnew" argument without a fallback
     * Bundle.
     */
    public static CampaignDecopicDialogFragment newInstance(boolean isNew) {
        final CampaignDecopicDialogFragment frag = new CampaignDecopicDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the arguments so the flag survives re-creation of the fragment.
        isNew = getArguments().getBoolean("isnew");
    }

    @Override
    public final int getTitleResId() {
        return R.string.campaignpapa3000_m_title;
    }

    @Override
    public final String getClickUrl() {
        // Requires a non-null tag, since startsWith is called on it. Tags beginning with
        // "destroyad" use the 3261xx links, and all others use the 2991xx links.
        if (this.getTag().startsWith("destroyad")) {
            // For example, tag "destroyad" with isNew false returns pt_gid=326188, and the same
            // tag with isNew true returns pt_gid=326187.
            if (!isNew) {
                return "http://click.adzcore.com/1.0.YOUR_DECO_APP_ID?pt_gid=326188";
            } else {
                return "http://click.adzcore.com/1.0.YOUR_DECO_APP_ID?pt_gid=326187";
            }
        } else {
            if (!isNew) {
                return "http://click.adzcore.com/1.0.YOUR_DECO_APP_ID?pt_gid=299110";
            } else {
                return "http://click.adzcore.com/1.0.YOUR_DECO_APP_ID?pt_gid=299109";
            }
        }
    }

    @Override
    public final int getBackgroundResId() {
        return R.drawable.main_bg_for_ad_decopic;
    }

    @Override
    public final int getBadgeResId() {
        return R.drawable.dialog_campaign_decopic_badge;
    }

    @Override
    public final int getIconResId() {
        return R.drawable.dialog_campaign_decopic_icon;
    }

}
