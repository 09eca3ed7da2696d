/*
 * Abstract popup dialog built from resource ids that each subclass supplies: a top image, a tiled
 * background, a middle image, a bottom image, a message and a title. onCreateView fills the layout
 * from those getters. The bottom image is the positive action: it opens a web page for getAppId
 * and getPackageName through the host PapeCommonActivity. The cross image is the negative action,
 * and both actions dismiss the dialog. onCreateDialog makes the window background transparent, so
 * only the layout's own images show.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.app.Dialog;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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

public abstract class KabuseAppDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the dialog title bar and uses the platform dialog theme.
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Dialog);
	}

	abstract public int getTopImageRes();

	abstract public int getBackgroundRes();

	abstract public int getMiddleImageRes();

	abstract public int getBottomImageRes();

	abstract public int getMessageRes();

	abstract public int getTitleRes();

	abstract public int getAppId();

	abstract public String getPackageName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(
				R.layout.popup_kabusepapes_layout, container, false);

		ImageView topImageView = (ImageView) layout
				.findViewById(R.id.top_popup_image_view);
		topImageView.setVisibility(View.VISIBLE);
		topImageView.setImageResource(getTopImageRes());

		ImageView bgImageView = (ImageView) layout
				.findViewById(R.id.mid_popup_image_view);
		bgImageView.setVisibility(View.VISIBLE);

		// Because of this cast, getBackgroundRes must name a bitmap resource; any other drawable
		// type throws ClassCastException.
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
				getBackgroundRes());

		// Repeats the bitmap in both directions to fill the view instead of stretching it.
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT < 16) {
			bgImageView.setBackgroundDrawable(drawable);
		} else {
			bgImageView.setBackground(drawable);
		}

		ImageView middleImageView = (ImageView) layout
				.findViewById(R.id.middle_image);
		middleImageView.setVisibility(View.VISIBLE);
		middleImageView.setImageResource(getMiddleImageRes());

		ImageView bottomBgImageView = (ImageView) layout
				.findViewById(R.id.bottom_bg_image_view);
		bottomBgImageView.setVisibility(View.VISIBLE);

		// A separate drawable instance sharing the same tiled bitmap state is used for the bottom background.
		BitmapDrawable bottomDrawable = (BitmapDrawable) drawable.getConstantState()
				.newDrawable(getResources());
		if (android.os.Build.VERSION.SDK_INT < 16) {
			bottomBgImageView.setBackgroundDrawable(bottomDrawable);
		} else {
			bottomBgImageView.setBackground(bottomDrawable);
		}

		ImageView bottomImageView = (ImageView) layout
				.findViewById(R.id.bottom_image_view);
		bottomImageView.setVisibility(View.VISIBLE);
		bottomImageView.setImageResource(getBottomImageRes());

		WrapTextView messageView = (WrapTextView) layout
				.findViewById(R.id.message_textview);
		messageView.setVisibility(View.VISIBLE);
		// The int overload of setText treats the value as a string resource id, as does the title
		// below.
		messageView.setText(getMessageRes());

		TextView titleView = (TextView) layout
				.findViewById(R.id.title_textview);
		titleView.setText(getTitleRes());

		setOnPositiveClickListener(layout, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The host activity must be a PapeCommonActivity for this cast to succeed.
				PapeCommonActivity activity = (PapeCommonActivity) getActivity();
				
				activity.openWebPage(activity, getAppId(),
						false, getPackageName(), false);

				// Dismisses with state loss allowed, so a tap that comes after the host has saved
				// its state does not throw.
				dismissAllowingStateLoss();
			}
		});

		setOnNegativeClickListener(layout, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismissAllowingStateLoss();
			}
		});
		return layout;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A ColorDrawable of 0 is fully transparent, which replaces the default dialog window
		// background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return dialog;
	}

	/**
	 * Both static helpers look the target up inside the given view; if it lacks bottom_image_view
	 * or bottom_cross_image_view, findViewById returns null and the call throws.
	 */
	public static void setOnPositiveClickListener(View view,
			View.OnClickListener listener) {
		view.findViewById(R.id.bottom_image_view).setOnClickListener(listener);
	}

	public static void setOnNegativeClickListener(View view,
			View.OnClickListener listener) {
		view.findViewById(R.id.bottom_cross_image_view).setOnClickListener(
				listener);
	}
}
