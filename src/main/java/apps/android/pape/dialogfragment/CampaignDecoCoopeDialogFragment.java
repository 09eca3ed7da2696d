/*
 * Promo dialog variant with fixed resource ids whose exit URL depends only on the isNew flag, not
 * on the tag. newInstance stores the flag in the arguments Bundle under "isnew", and onCreate
 * reads it back.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;

public class CampaignDecoCoopeDialogFragment extends CampaignAppDialogFragment {

	private boolean isNew;

	public static CampaignDecoCoopeDialogFragment newInstance(boolean isNew) {
		CampaignDecoCoopeDialogFragment fragment = new CampaignDecoCoopeDialogFragment();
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
		return 2131165278;
	}

	@Override
	public int getCloseIconRes() {
		return 2130838484;
	}

	@Override
	public int getIconRes() {
		return 2130837864;
	}

	@Override
	public int getBackgroundRes() {
		// The close icon and background ids here match CampaignDecoMoreDialogFragment; message and
		// icon differ.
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
				? "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_deco_top_btn/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5kZWNvcGljJnJlZmVycmVyPXBldGFfdG9fZGVjb190b3BfYnRu"
				: "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_deco_top_btn_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5kZWNvcGljJnJlZmVycmVyPXBldGFfdG9fZGVjb190b3BfYnRuX25ldw--";
	}
}
