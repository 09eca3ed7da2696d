/*
 * Install prompt for the chatee app built on KabuseAppDialogFragment. newInstance writes the isNew
 * flag and a fixed request code into the arguments. onCreate copies both into fields, and the base
 * class reads them back through the getters along with fixed string and drawable resources. Only
 * the message text depends on isNew.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.os.Bundle;
import apps.android.pape.R;

public class KabuseChateeDialogFragment extends KabuseAppDialogFragment {
    private boolean isNew;
    private int requestCode;

    /**
     * Use only this factory, because onCreate expects both "isnew" and "requestcode" in the
     * arguments.
     */
    public static KabuseChateeDialogFragment newInstance(final boolean isNew) {
        final KabuseChateeDialogFragment frag = new KabuseChateeDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean("isnew", isNew);
        // Every instance gets request code 96, since callers cannot pass another. Storing it in
        // the arguments keeps it across re-creation.
        args.putInt("requestcode", 96);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNew = getArguments().getBoolean("isnew");
        requestCode = getArguments().getInt("requestcode");
    }

    @Override
    public final int getRequestCode() {
        // Returns the value restored in onCreate, which is 96 for instances made by newInstance.
        return requestCode;
    }

    @Override
    public final int getTitleResId() {
        return R.string.chateeinstall_message;
    }

    @Override
    public final String getMessage() {
        // isNew false selects the confirm message and true selects the _p2 variant; both are
        // resolved through getString at call time.
        if (!isNew) {
            return this.getString(R.string.campaignchatee_message_confirm);
        } else {
            return this.getString(R.string.campaignchatee_message_confirm_p2);
        }
    }

    @Override
    public final int getLogoResId() {
        // The logo uses main_bg_for_ad, the same drawable that CampaignChateeDialogFragment uses
        // as its background.
        return R.drawable.main_bg_for_ad;
    }

    @Override
    public final int getBackgroundResId() {
        return R.drawable.main_chatee_inahuri_bg;
    }

    @Override
    public final int getBadgeResId() {
        return R.drawable.dialog_campaign_hot_badge;
    }

    @Override
    public final int getIconResId() {
        return R.drawable.againstdialog_btn_chatee;
    }

}
