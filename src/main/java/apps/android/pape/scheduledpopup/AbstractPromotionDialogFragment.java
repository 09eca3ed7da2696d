/*
 * Base dialog fragment for a promotion popup. Subclasses supply the title, message, button text,
 * icon, ad URL and link opener, and onCreateView fills the shared dialog_promotion layout with
 * them. The open button passes the ad URL to the link opener and dismisses the dialog. The close
 * button only dismisses it. onCreateDialog clears the window background to transparent, so only
 * the inflated layout is drawn.
 */
package apps.android.pape.scheduledpopup;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.petapic.library.R;

public abstract class AbstractPromotionDialogFragment extends DialogFragment {

	public abstract int getTitleResId();

	public abstract int getMessageResId();

	public abstract int getButtonResId();

	public abstract LinkOpener getLinkOpener();

	public abstract String getAdUrl();
	
	public abstract int getImageResId();

	/**
	 * Reads both getLinkOpener() and getAdUrl() at click time, so the values the subclass holds at
	 * that moment are the ones used.
	 */
	protected final void openAdLink() {
		getLinkOpener().openLink(getAdUrl());
	}

	/**
	 * Empty step run by the close button before it dismisses the dialog.
	 */
	protected static void doNothing(){

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// super.onCreateDialog builds the dialog whose window is changed here. onCreateView then
		// supplies its content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because DialogFragment itself places the returned view in the
		// dialog.
		View view = inflater.inflate(R.layout.dialog_promotion, container, false);
		ImageView iconImage = (ImageView) view.findViewById(R.id.promotion_icon);
		iconImage.setVisibility(View.VISIBLE);
		iconImage.setImageResource(getImageResId());
		TextView title = (TextView) view.findViewById(R.id.promotion_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getTitleResId());
		TextView message = (TextView) view.findViewById(R.id.promotion_message);
		message.setVisibility(View.VISIBLE);
		message.setText(getMessageResId());
		TextView button = (TextView) view.findViewById(R.id.promotion_button_text);
		button.setText(getButtonResId());
		ImageView bannerImage = (ImageView) view.findViewById(R.id.promotion_banner);
		bannerImage.setImageResource(R.drawable.promotion_banner);
		bannerImage.setVisibility(View.VISIBLE);
		ImageView titleImage = (ImageView) view.findViewById(R.id.promotion_title_image);
		titleImage.setImageResource(R.drawable.promotion_title_image);
		titleImage.setVisibility(View.VISIBLE);
		// Every image and text is set from resource ids in this method, so the loading indicator
		// is hidden at once.
		View progressLoading = view.findViewById(R.id.progress_loading);
		progressLoading.setVisibility(View.GONE);
		view.findViewById(R.id.promotion_open).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openAdLink();
				// dismissAllowingStateLoss lets the tap close the dialog even after the activity
				// has saved its state.
				dismissAllowingStateLoss();
			}

		});
		view.findViewById(R.id.promotion_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doNothing();
				dismissAllowingStateLoss();
			}

		});

		return view;
	}

}
