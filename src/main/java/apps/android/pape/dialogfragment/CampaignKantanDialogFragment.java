/*
 * Promo dialog variant with fixed resource ids and no arguments, whose exit URL is chosen only by
 * whether the fragment tag starts with "destroyad". newInstance sets no arguments, and nothing
 * here reads them.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;

public class CampaignKantanDialogFragment extends CampaignAppDialogFragment {

	public static CampaignKantanDialogFragment newInstance() {
		return new CampaignKantanDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only the base setup runs; there is no flag to restore.
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getMessageRes() {
		return 2131165543;
	}

	@Override
	public int getCloseIconRes() {
		return 2130838493;
	}

	@Override
	public int getIconRes() {
		return 2130837865;
	}

	@Override
	public int getBackgroundRes() {
		return 2130838661;
	}

	@Override
	public int getButtonTextRes() {
		return 2131165288;
	}

	@Override
	public String getExitUrl() {
		// A tag starting with "destroyad" returns the first URL and any other non-null tag the
		// second; a null tag throws here.
		return getTag().startsWith("destroyad")
				? "http://redirect.example/smartphone/app/android/ycalendar/petapic_ad/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWpwLmNvLnlhaG9vLmFuZHJvaWQueWNhbGVuZGFyJnJlZmVycmVyPXBldGFwaWNfYWQ-"
				: "http://redirect.example/smartphone/app/android/ycalendar/petapic_icon/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWpwLmNvLnlhaG9vLmFuZHJvaWQueWNhbGVuZGFyJnJlZmVycmVyPXBldGFwaWNfaWNvbg--";
	}
}
