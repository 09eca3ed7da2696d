/*
 * Promo dialog variant that returns fixed resource ids and picks one of four exit URLs from two
 * inputs: whether the fragment tag starts with "destroyad", and the isNew flag given to
 * newInstance. The flag travels through the arguments Bundle under "isnew", and onCreate reads it
 * back before any view or click needs it.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;

/**
 * コレトモアプリ
 *
 */
public class CampaignColettoDialogFragment extends CampaignAppDialogFragment {

	private boolean isNew;

	public static CampaignColettoDialogFragment newInstance(boolean isNew) {
		CampaignColettoDialogFragment fragment = new CampaignColettoDialogFragment();
		Bundle args = new Bundle();
		// Keeping the flag in arguments lets it survive the system recreating the fragment, which
		// rebuilds it with the no-arg constructor and restores only the arguments.
		args.putBoolean("isnew", isNew);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is non-null only when the fragment was built through newInstance; a
		// direct constructor call makes this line throw.
		isNew = getArguments().getBoolean("isnew");
	}

	@Override
	public int getMessageRes() {
		return 2131165275;
	}

	@Override
	public int getCloseIconRes() {
		return 2130838466;
	}

	@Override
	public int getIconRes() {
		return 2130837861;
	}

	@Override
	public int getBackgroundRes() {
		return 2130838658;
	}

	@Override
	public int getButtonTextRes() {
		return 2131165288;
	}

	@Override
	public String getExitUrl() {
		// Example: tag "destroyad…" with isNew false returns the first URL, while any other tag
		// with isNew true returns the last one.
		if (getTag().startsWith("destroyad")) {
			// 広告表示
			return !isNew
					? "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_coletto_exit_dialog/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jb2xldHRvJnJlZmVycmVyPXBldGFfdG9fY29sZXR0b19leGl0X2RpYWxvZw--"
					: "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_coletto_exit_dialog_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jb2xldHRvJnJlZmVycmVyPXBldGFfdG9fY29sZXR0b19leGl0X2RpYWxvZ19uZXc-";
		} else {
			// アイコン
			return !isNew
					? "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_coletto_top_icon/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jb2xldHRvJnJlZmVycmVyPXBldGFfdG9fY29sZXR0b190b3BfaWNvbg--"
					: "https://redirect.example/smartphone/app/android/decopic/app/network/click/store/peta_to_coletto_top_icon_new/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWNvbS5jZmluYy5jb2xldHRvJnJlZmVycmVyPXBldGFfdG9fY29sZXR0b190b3BfaWNvbl9uZXc-";
		}
	}
}
