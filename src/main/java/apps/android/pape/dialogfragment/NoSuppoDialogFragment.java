/*
 * Builds a titleless dialog whose content comes from subclasses: a page loaded into a WebView, an
 * icon and a title. onCreate fixes the style first, and onCreateDialog sets the window background.
 * onCreateView inflates the layout, fills it through the three abstract getters, and wires both
 * the icon and the cancel button to dismiss the dialog.
 */
package apps.android.pape.dialogfragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import apps.android.pape.R;

/**
 * 説明ページを表示するダイアログ
 * 
 */
public abstract class NoSuppoDialogFragment extends DialogFragment {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int tStyleResId = R.style.Theme_KKL_Fragmentdialog; // DialogFragment用テーマですね
		// setStyle must run here, before the framework builds the dialog in onCreateDialog, or the
		// no-title style and theme are not applied.
		this.setStyle(DialogFragment.STYLE_NO_TITLE, tStyleResId);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// ダイアログレイアウト
		final View tView = inflater.inflate(R.layout.a_dlg_no_suppo, container, false);

		// 各画面要素の設定

		// コンテンツエリア
		final WebView tWebContentview = (WebView) tView.findViewById(R.id.DialogNoSuppoID_Dialog_ID_Content);
		tWebContentview.loadUrl(this.getPageUrl());

		// アイコン
		final ImageView tIconView = (ImageView) tView.findViewById(R.id.DialogNoSuppoID_Dialog_ID_Picture);
		tIconView.setBackgroundResource(this.getIconResource());

		// タイトル
		final TextView tTitleView = (TextView) tView.findViewById(R.id.DialogNoSuppoID_Dialog_ID_Title);
		tTitleView.setText(this.getTitleResource());

		// アイコンのタップで閉じる
		NoSuppoDialogFragment.setOnPositiveClickListener(tView, this.btnOkController);
		
		// キャンセルボタンで閉じる
		NoSuppoDialogFragment.setOnNegativeClickListener(tView, this.btnOkCancelController);
		
		return tView;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog tDlg = super.onCreateDialog(savedInstanceState);

		final Window tWindow = tDlg.getWindow();
		// Replaces the default window background with a color resource given by its numeric id.
		tWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(2131361827)));

		return tDlg;
	}

	/**
	 * The given root must contain the picture view, otherwise findViewById returns null and this
	 * throws; both helpers are static so any caller holding the inflated layout can rewire the
	 * buttons.
	 */
	public static void setOnPositiveClickListener(final View _owner, final View.OnClickListener _listener) {
		_owner.findViewById(R.id.DialogNoSuppoID_Dialog_ID_Picture).setOnClickListener(_listener);
	}

	public static void setOnNegativeClickListener(final View _owner, final View.OnClickListener _listener) {
		_owner.findViewById(R.id.DialogNoSuppoID_Dialog_ID_OKCancelBtn).setOnClickListener(_listener);
	}

	public abstract int getTitleResource();

	public abstract int getIconResource();

	public abstract String getPageUrl();
	
	/**
	 * Field initializers run at construction, so both listeners exist before onCreateView uses
	 * them; dismissAllowingStateLoss still closes the dialog after the host's state was saved.
	 */
	private View.OnClickListener btnOkController = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			NoSuppoDialogFragment.this.dismissAllowingStateLoss();
		}
	};
	private View.OnClickListener btnOkCancelController = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			NoSuppoDialogFragment.this.dismissAllowingStateLoss();
		}
	};

}
