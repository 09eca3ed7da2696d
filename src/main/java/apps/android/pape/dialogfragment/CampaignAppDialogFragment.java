/*
 * Shows a title-less promo dialog on a transparent window, built from six abstract hooks: icon,
 * tiled pattern, button image, message and button text resources, plus an exit URL. onCreateView
 * inflates the layout, makes its parts visible and applies one repeating BitmapDrawable to both
 * the header strip and the button body. The fragment tag steers behavior: when it starts with
 * "destroyad", the positive action passes true flags to openWebPage, and both the negative action
 * and a cancel close the hosting PapeCommonActivity, which every handler casts the host to.
 */
package apps.android.pape.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.activity.PapeCommonActivity;
import apps.android.pape.activity.papeeditactivity.wrap.WrapTextView;

/**
 * 案内系ダイアログのベースとなるDialogFragment
 *
 */
public abstract class CampaignAppDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130903100, container, false);

		// ヘッダ
		ImageView txHeader = (ImageView) view.findViewById(R.id.txCampaignAppHeader);
		txHeader.setVisibility(View.VISIBLE);
		txHeader.setImageResource(getIconRes());

		// ヘッダ下の背景
		ImageView txHeaderBottom = (ImageView) view.findViewById(R.id.txCampaignAppHeaderBottom);
		txHeaderBottom.setVisibility(View.VISIBLE);

		// The cast requires getBackgroundRes() to name a bitmap resource; any other drawable type
		// throws ClassCastException. REPEAT on both axes tiles a small pattern across the view
		// instead of stretching it.
		BitmapDrawable pat = (BitmapDrawable) getResources().getDrawable(getBackgroundRes());
		pat.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// setBackground exists only from API 16, so older devices fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			txHeaderBottom.setBackgroundDrawable(pat);
		} else {
			txHeaderBottom.setBackground(pat);
		}

		ImageView cancel = ((ImageView) view.findViewById(R.id.btnCampaignAppCancel));
		cancel.setVisibility(View.VISIBLE);
		cancel.setImageResource(getCloseIconRes());

		// テキスト
		WrapTextView txMain = ((WrapTextView) view.findViewById(R.id.txCampaignAppMain));
		txMain.setVisibility(View.VISIBLE);
		txMain.setText(getMessageRes());

		//ボタンテキスト
		TextView txBtn = (TextView) view.findViewById(R.id.txCampaignAppGoStore);
		txBtn.setText(getButtonTextRes());

		// ボタン
		ImageView body = (ImageView) view.findViewById(R.id.imCampaignAppBtnBottom);
		body.setVisibility(View.VISIBLE);

		if (Build.VERSION.SDK_INT < 16) {
			// The same drawable instance backs both views, so any later change to its state shows
			// on both.
			body.setBackgroundDrawable(pat);
		} else {
			body.setBackground(pat);
		}

		// Activityにイベントを送る
		setOnPositiveClickListener(view, new View.OnClickListener() {

			// getTag() must be non-null, so the fragment has to be shown with a tag or startsWith
			// throws NullPointerException. The same prefix result is passed as both the third and
			// fifth arguments, with the subclass's exit URL between them.
			@Override
			public void onClick(View arg0) {
				((PapeCommonActivity) getActivity()).openWebPage(null, 0, getTag().startsWith("destroyad"), getExitUrl(), getTag().startsWith("destroyad"));
				dismissAllowingStateLoss();
			}
		});
		setOnNegativeClickListener(view, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissAllowingStateLoss();
				// For a "destroyad" tag, closing the dialog also closes the host activity, the
				// same outcome as onCancel.
				if (getTag().startsWith("destroyad")) {
					((PapeCommonActivity) getActivity()).closeActivity();
				}
			}
		});
		return view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// onCancel runs for a back press or outside touch, not for the dismiss calls in the
		// listeners, so the activity is closed at most once per path.
		super.onCancel(dialog);
		if (getTag().startsWith("destroyad")) {
			((PapeCommonActivity) getActivity()).closeActivity();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A transparent window leaves only the layout's own images visible around the content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	/**
	 * アイコン画像のリソースID
	 * @return 表示したい画像リソースのID
	 */
	public abstract int getIconRes();

	/**
	 * 背景画像のリソースID
	 * @return 表示したい画像リソースのID
	 */
	public abstract int getBackgroundRes();

	/**
	 * URLを開くボタン画像のリソースID
	 * @return 表示したい画像リソースのID
	 */
	public abstract int getCloseIconRes();

	/**
	 * メッセージテキストのリソースID
	 * @return 表示したい文字列リソースのID
	 */
	public abstract int getMessageRes();

	/**
	 * ボタンテキストのリソースID
	 * @return 表示したい文字列リソースのID
	 */
	public abstract int getButtonTextRes();

	/**
	 * ボタン押下時に開くURL
	 * @return 開くURL
	 */
	public abstract String getExitUrl();

	// イベントブリッジ用ロジック
	public static void setOnPositiveClickListener(View view, View.OnClickListener listener) {
		// The positive listener goes on the view that shows getCloseIconRes().
		view.findViewById(R.id.btnCampaignAppCancel).setOnClickListener(listener);
	}

	public static void setOnNegativeClickListener(View view, View.OnClickListener listener) {
		// The negative listener goes on a view found by this raw id number.
		view.findViewById(2131558755).setOnClickListener(listener);
	}

}
