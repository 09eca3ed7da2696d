/*
 * Promo dialog variant that returns fixed resource ids and picks one of four exit URLs from two
 * inputs: whether the fragment tag starts with "destroyad", and the isNew flag given to
 * newInstance. The flag travels through the arguments Bundle under "isnew", and onCreate reads it
 * back so it is set before the dialog's click handlers ask for the URL.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;

public class CampaignPetacalDialogFragment extends CampaignAppDialogFragment {

	private boolean isNew;

	public static CampaignPetacalDialogFragment newInstance(boolean isNew) {
		CampaignPetacalDialogFragment fragment = new CampaignPetacalDialogFragment();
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
		return 2131165279;
	}

	@Override
	public int getCloseIconRes() {
		return 2130838503;
	}

	@Override
	public int getIconRes() {
		return 2130837866;
	}

	@Override
	public int getBackgroundRes() {
		return 2130838662;
	}

	@Override
	public int getButtonTextRes() {
		return 2131165288;
	}

	@Override
	public String getExitUrl() {
		// Example: tag "destroyad…" with isNew true returns the second URL, while another tag with
		// isNew false returns the third.
		if (getTag().startsWith("destroyad")) {
			// 広告表示
			return !isNew
					? "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_petacal_exit_dialog/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jYWxlbmRhciZyZWZlcnJlcj1wZXRhX3RvX3BldGFjYWxfZXhpdF9kaWFsb2c-"
					: "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_petacal_exit_dialog_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jYWxlbmRhciZyZWZlcnJlcj1wZXRhX3RvX3BldGFjYWxfZXhpdF9kaWFsb2dfbmV3";
		} else {
			// Any tag not starting with "destroyad" lands here, and isNew alone chooses between
			// the two URLs.
			return !isNew
					? "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_petacal_top_icon/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jYWxlbmRhciZyZWZlcnJlcj1wZXRhX3RvX3BldGFjYWxfdG9wX2ljb24-"
					: "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_petacal_top_icon_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jYWxlbmRhciZyZWZlcnJlcj1wZXRhX3RvX3BldGFjYWxfdG9wX2ljb25fbmV3";
		}
	}
}
