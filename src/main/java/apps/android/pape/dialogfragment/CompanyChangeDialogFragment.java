/*
 * Notice dialog subclass that supplies header and footer string ids, an image background id and a
 * page bundled in the app's assets for the base class's WebView. newInstance attaches an empty
 * arguments Bundle.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;

/**
 * カンパニーチェンジの周知ダイアログ
 *
 */
public class CompanyChangeDialogFragment extends AnnouncementDialogFragment {

	public static CompanyChangeDialogFragment newInstance() {
		CompanyChangeDialogFragment fragment = new CompanyChangeDialogFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getHeaderText() {
		return 2131165542;
	}

	@Override
	public String getWebUrl() {
		return "file:///android_asset/company_change.html";
	}

	@Override
	public int getImageBackground() {
		return 2130837508;
	}

	@Override
	public int getFooterText() {
		return 2131165541;
	}
}
