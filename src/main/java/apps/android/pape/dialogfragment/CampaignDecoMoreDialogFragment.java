/*
 * Promo dialog variant with fixed resource ids whose exit URL depends only on the isNew flag, not
 * on the tag. newInstance stores the flag in the arguments Bundle under "isnew", and onCreate
 * reads it back before the URL is requested.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;

/**
 * Decopicのもっと使いたかったら・・・版
 *
 */
public class CampaignDecoMoreDialogFragment extends CampaignAppDialogFragment {

	private boolean isNew;

	public static CampaignDecoMoreDialogFragment newInstance(boolean isNew) {
		CampaignDecoMoreDialogFragment fragment = new CampaignDecoMoreDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean("isnew", isNew);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This requires creation through newInstance, since without arguments getArguments() is
		// null and this throws.
		isNew = getArguments().getBoolean("isnew");
	}

	@Override
	public int getMessageRes() {
		return 2131165277;
	}

	@Override
	public int getCloseIconRes() {
		return 2130838484;
	}

	@Override
	public int getIconRes() {
		return 2130837863;
	}

	@Override
	public int getBackgroundRes() {
		// The close icon and background ids here match CampaignDecoCoopeDialogFragment; message
		// and icon differ.
		return 2130838660;
	}

	@Override
	public int getButtonTextRes() {
		return 2131165288;
	}

	@Override
	public String getExitUrl() {
		// isNew false selects the first URL and true the second; the tag still drives the base
		// class's flags and closing.
		return !isNew
				? "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_deco_finishview_button/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5kZWNvcGljJnJlZmVycmVyPXBldGFfdG9fZGVjb19maW5pc2h2aWV3X2J1dHRvbg--"
				: "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_deco_finishview_button_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5kZWNvcGljJnJlZmVycmVyPXBldGFfdG9fZGVjb19maW5pc2h2aWV3X2J1dHRvbl9uZXc-";
	}
}
