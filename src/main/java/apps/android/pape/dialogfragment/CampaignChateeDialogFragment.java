/*
 * Campaign dialog for the chatee app built on CampaignAppDialogFragment, with fixed title,
 * background, badge and icon resources. The click link depends on two inputs, the tag the dialog
 * was shown with and the isNew flag from the arguments, which gives four possible links.
 * newInstance must be used so that onCreate finds "isnew".
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;
import apps.android.pape.R;

public class CampaignChateeDialogFragment extends CampaignAppDialogFragment {
    private boolean isNew;

    public static CampaignChateeDialogFragment newInstance(final boolean isNew) {
        final CampaignChateeDialogFragment frag = new CampaignChateeDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, so the flag is restored together with the fragment.
        isNew = getArguments().getBoolean("isnew");
    }

    @Override
    public final int getTitleResId() {
        return R.string.campaignchatee_m_title;
    }

    @Override
    public final String getClickUrl() {
        // The dialog must be shown with a tag, because getTag is dereferenced here. A tag starting
        // with "destroyad" picks the first pair of links, and any other tag picks the second.
        if (this.getTag().startsWith("destroyad")) {
            // For example, tag "destroyad" with isNew true returns the pt_gid=326223 link, and
            // another tag with isNew false returns pt_gid=299136.
            if (!isNew) {
                return "http://click.adzcore.com/1.0.YOUR_CHAT_APP_ID?pt_gid=326224";
            } else {
                return "http://click.adzcore.com/1.0.YOUR_CHAT_APP_ID?pt_gid=326223";
            }
        } else {
            if (!isNew) {
                return "http://click.adzcore.com/1.0.YOUR_CHAT_APP_ID?pt_gid=299136";
            } else {
                return "http://click.adzcore.com/1.0.YOUR_CHAT_APP_ID?pt_gid=299135";
            }
        }
    }

    @Override
    public final int getBackgroundResId() {
        return R.drawable.main_bg_for_ad;
    }

    @Override
    public final int getBadgeResId() {
        return R.drawable.dialog_campaign_hot_badge;
    }

    @Override
    public final int getIconResId() {
        return R.drawable.dialog_campaign_chatee_icon;
    }

}
