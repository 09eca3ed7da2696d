/*
 * Concrete not-supported dialog that supplies a fixed title and icon and picks a localized help
 * page from the assets by language code.
 */
package apps.android.pape.dialogfragment;

import android.os.Bundle;

import com.cf.linno.android.LocaleUtil;

import apps.android.pape.R;

/**
 * 動作不可のダイアログ
 * 
 */
public class NoSupportedDialogFragment extends NoSuppoDialogFragment {
	public static NoSupportedDialogFragment newInstance() {
		final NoSupportedDialogFragment tInstance = new NoSupportedDialogFragment();

		final Bundle tArgument = new Bundle();

		tInstance.setArguments(tArgument);

		return tInstance;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public int getTitleResource() {
		return R.string.DialogNoSuppoID_Dialog_ID_Title_TextNoSupportedGoodbye;
	}

	@Override
	public int getIconResource() {
		return R.drawable.pape_dialog_icon_confirm;
	}

	@Override
	public String getPageUrl() {
		String filename = "no_supported_";

		// Needs an attached activity, which holds when called from onCreateView.
		final String lang = LocaleUtil.getLanguageCode(getActivity().getApplicationContext());
		if ("ja".equals(lang)) {
			return "";
		} else if ("en".equals(lang) || "ko".equals(lang) ||
				"zs".equals(lang) || "zt".equals(lang)) {
			filename += lang;
		} else {
			filename += "en";
		}
		
		return "file:///android_asset/" + filename + ".html";
	}

}
