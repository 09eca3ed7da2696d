/*
 * Builds a title-less notice dialog whose content comes from four abstract hooks that subclasses
 * supply: a header string, a page URL loaded into a WebView, an image background and a footer
 * string. onCreate sets the style, onCreateDialog colors the window background, and onCreateView
 * inflates the layout, fills it from the hooks and attaches two click handlers through the static
 * helpers. Tapping the image clears the promo panel on the hosting MainActivity and dismisses;
 * tapping the close image only dismisses.
 */
package apps.android.pape.dialogfragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.activity.MainActivity;

/**
 * お便り系ダイアログのベースとなるDialogFragment
 *
 */
public abstract class AnnouncementDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run in onCreate, before onCreateDialog builds the dialog, or the
		// no-title style and theme are not applied.
		setStyle(STYLE_NO_TITLE, 2131230747);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130903099, container, false);

		((TextView) view.findViewById(R.id.textview_dialog_header)).setText(getHeaderText());

		WebView webview = (WebView) view.findViewById(R.id.webview_dialog_main);
		// The page comes from getWebUrl(), so a subclass may point it at a bundled asset or any
		// URL the WebView can load.
		webview.loadUrl(getWebUrl());

		ImageView image = (ImageView) view.findViewById(R.id.imageview_dialog_image);
		image.setBackgroundResource(getImageBackground());

		((TextView) view.findViewById(R.id.textview_dialog_footer)).setText(getFooterText());

		// Mainにイベントを送る
		setOnPositiveClickListener(view, new View.OnClickListener() {

			// The host activity must be a MainActivity, or the cast in this handler throws
			// ClassCastException.
			@Override
			public void onClick(View arg0) {
				((MainActivity)getActivity()).clearPromoPanel();
				// dismissAllowingStateLoss lets the dismissal go through even after the activity
				// has saved its state, where plain dismiss would throw.
				dismissAllowingStateLoss();
			}
		});
		setOnNegativeClickListener(view, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissAllowingStateLoss();
			}
		});
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131361827)));
		return dialog;
	}

	/**
	 * 表示するWebViewのURL
	 * @return 表示するHTMLのURL
	 */
	public abstract String getWebUrl();

	/**
	 * 背景の表示
	 * @return 表示したい画像リソースのID
	 */
	public abstract int getImageBackground();

	/**
	 * ヘッダテキスト
	 * @return 表示するテキストのID
	 */
	public abstract int getHeaderText();

	/**
	 * フッターテキスト
	 * @return 表示するテキストのID
	 */
	public abstract int getFooterText();

	// イベントブリッジ用ロジック
	public static void setOnPositiveClickListener(View view, View.OnClickListener listener) {
		// The image view itself serves as the positive button.
		view.findViewById(R.id.imageview_dialog_image).setOnClickListener(listener);
	}

	public static void setOnNegativeClickListener(View view, View.OnClickListener listener) {
		view.findViewById(R.id.imageview_dialog_close).setOnClickListener(listener);
	}

}
