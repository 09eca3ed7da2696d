/*
 * Promo dialog variant with fixed resource ids whose exit URL depends only on the isNew flag, not
 * on the tag. newInstance stores the flag in the arguments Bundle under "isnew", and onCreate
 * reads it back.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;

/**
 * Cunpicのキャンペーン
 *
 */
public class CampaignCunpicDialogFragment extends CampaignAppDialogFragment {

	private boolean isNew;

	public static CampaignCunpicDialogFragment newInstance(boolean isNew) {
		CampaignCunpicDialogFragment fragment = new CampaignCunpicDialogFragment();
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
		return 2131165276;
	}

	@Override
	public int getCloseIconRes() {
		return 2130838475;
	}

	@Override
	public int getIconRes() {
		// The ids returned here match CampaignCunCoopeDialogFragment; only the exit URLs differ.
		return 2130837862;
	}

	@Override
	public int getBackgroundRes() {
		return 2130838659;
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
				? "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_cun_top_icon/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jdW5waWMmcmVmZXJyZXI9cGV0YV90b19jdW5fdG9wX2ljb24-"
				: "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_cun_top_icon_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jdW5waWMmcmVmZXJyZXI9cGV0YV90b19jdW5fdG9wX2ljb25fbmV3";
	}
}
