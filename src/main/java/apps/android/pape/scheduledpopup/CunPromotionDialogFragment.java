/*
 * Promotion dialog for the Cun campaign, with fixed title, message, button and icon resources.
 * useFirstLink picks one of two ad links. The flag and the link opener are set only by the
 * two-argument constructor. The no-argument constructor leaves the opener null and selects the
 * second link.
 */
package apps.android.pape.scheduledpopup;

import com.privinex.petapic.library.R;

public class CunPromotionDialogFragment extends AbstractPromotionDialogFragment {

	public boolean useFirstLink = false;
	private LinkOpener linkOpener;

	public CunPromotionDialogFragment() {
	}

	public CunPromotionDialogFragment(boolean first, LinkOpener listener) {
		useFirstLink = first;
		linkOpener = listener;
	}

	@Override
	public final int getTitleResId() {
		return R.string.promotion_title_cun;
	}

	@Override
	public final int getMessageResId() {
		return R.string.promotion_message_cun;
	}

	@Override
	public final int getButtonResId() {
		return R.string.promotion_button;
	}

	@Override
	public final LinkOpener getLinkOpener() {
		return linkOpener;
	}

	@Override
	public final String getAdUrl() {
		return useFirstLink ? "http://click.adzcore.com/1.0.CUN_CAMPAIGN_ID?pt_gid=CUN_GROUP_ID_FIRST" :
			"http://click.adzcore.com/1.0.CUN_CAMPAIGN_ID?pt_gid=CUN_GROUP_ID_SECOND" ;
	}

	@Override
	public final int getImageResId() {
		return R.drawable.promotion_icon_cun;
	}

}
