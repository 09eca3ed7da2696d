/*
 * Floating option panel for the selected item on the edit screen, added under the tag
 * "edit_option_menu". A caller sets the displayed size and then calls show, which stores the mode,
 * stamp kind, selected object id, shadow flag and text flag in the arguments and adds this
 * fragment. onCreateView rebuilds the buttons from those arguments, and onViewCreated places the
 * draggable panel. Every button, and the shadow label, goes through one
 * FunctionSwitchOnClickListener to the matching PapeEditActivity method. The static helpers find
 * the live panel by its tag to remove it or to refresh its shadow label.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.activity.PapeEditActivity;
import apps.android.pape.activity.papeeditactivity.widget.DragableLinearLayout;

import org.apache.commons.lang.NotImplementedException;

public class EditOptionFragment extends Fragment {

	View rootView;

	DragableLinearLayout dragLayout;
	Button cropButton;
	Button textCropButton;

	Button filterButton;
	Button frontButton;
	Button backButton;
	Button removeButton;
	TextView shadowLabel;
	Button dateButton;
	Button timeButton;

	/**
	 * Static, so the panel position kept here is shared by every instance and survives between
	 * showings; -1 means no position is stored yet.
	 */
	static int marginLeft = -1;
	static int marginTop = -1;

	public static enum Mode {
		/**
		 * テンプレートモード
		 */
		Template,

		/**
		 * テキストモード
		 */
		Text,

		/**
		 * 通常モード
		 */
		Default

	}

	/**
	 * Does nothing when no panel is registered under the tag.
	 */
	public static void removeOptionMenu(FragmentManager fm) {
		Fragment fragment = fm.findFragmentByTag("edit_option_menu");

		if (fragment != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Relabels the shadow control of the live panel in place instead of rebuilding it; it passes
	 * getView(), so it expects the panel's view to exist already.
	 */
	public static void updateOptionMenu(FragmentManager fm,
			int currentSelectImageObjId, boolean isShadow, boolean isText) {
		EditOptionFragment fragment = (EditOptionFragment) fm
				.findFragmentByTag("edit_option_menu");

		if (fragment != null) {

			View view = fragment.getView();

			fragment.updateShadowOption(view, currentSelectImageObjId,
					isShadow, isText);
		}
	}

	int displayedWidth = -1;
	int displayedHeight = -1;

	/**
	 * Must be called before show, since show copies these values into the arguments only when they
	 * are positive.
	 */
	public void setDisplayedSize(int width, int height) {
		displayedWidth = width;
		displayedHeight = height;
	}

	public void show(Mode mode, boolean stamp, boolean dateStamp,
			boolean timeStamp, int currentSelectImageObjId, boolean isShadow,
			boolean isText, FragmentManager fm, int containerId) {

		Bundle bundle = new Bundle();

		// The mode travels as its ordinal and is read back through Mode.values(), so reordering
		// the enum would change what stored arguments mean.
		bundle.putInt("mode", mode.ordinal());
		bundle.putBoolean("is_stamp", stamp);
		bundle.putBoolean("is_date_stamp", dateStamp);
		bundle.putBoolean("is_time_stamp", timeStamp);

		bundle.putInt("option_type", currentSelectImageObjId);
		bundle.putBoolean("has_shadow", isShadow);
		bundle.putBoolean("is_text", isText);

		if (displayedWidth > 0) {
			bundle.putInt("displayed_width", displayedWidth);
		}
		if (displayedHeight > 0) {
			bundle.putInt("displayed_height", displayedHeight);
		}

		// setArguments throws if the fragment is already active, so show suits a new instance, not
		// one already on screen.
		setArguments(bundle);

		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(containerId, this, "edit_option_menu");
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// Runs after onCreateView, so dragLayout is already set. A stored position is reused only
		// when both margins are positive. Otherwise the panel sits 15 px from the left and halfway
		// down the displayed area: a height of 800 gives a top margin of 400, and the unset height
		// -1 gives -1 / 2 = 0.
		if (marginLeft > 0 && marginTop > 0) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dragLayout
					.getLayoutParams();
			lp.setMargins(marginLeft, marginTop, 0, 0);
			dragLayout.setLayoutParams(lp);
		} else {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dragLayout
					.getLayoutParams();
			lp.setMargins(15, displayedHeight / 2, 0, 0);
			dragLayout.setLayoutParams(lp);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = getArguments();

		Mode mode = Mode.values()[bundle.getInt("mode")];
		boolean stamp = bundle.getBoolean("is_stamp");
		boolean dateStamp = bundle.getBoolean("is_date_stamp");
		boolean timeStamp = bundle.getBoolean("is_time_stamp");

		int currentSelectImageObjId = bundle.getInt("option_type");
		boolean isShadow = bundle.getBoolean("has_shadow");
		boolean isText = bundle.getBoolean("is_text");

		// A default of -1 marks a size that show did not store; the drag layout is told the size
		// only when both values are positive.
		displayedWidth = bundle.getInt("displayed_width", -1);
		displayedHeight = bundle.getInt("displayed_height", -1);

		rootView = inflater
				.inflate(R.layout.fragment_option_dialog, container, false);

		dragLayout = (DragableLinearLayout) rootView
				.findViewById(R.id.option_dialog_whole_layout);

		if (displayedWidth > 0 && displayedHeight > 0) {
			dragLayout.setDisplayedLayoutSize(displayedWidth, displayedHeight);
		}

		dragLayout.setOnTouchListener(new EditOptionTouchListener(this));

		TextView headerTitle = (TextView) rootView
				.findViewById(R.id.option_header_text);
		TextView imageLabel = (TextView) rootView
				.findViewById(R.id.image_option_label_text);

		cropButton = (Button) rootView.findViewById(R.id.crop_button);

		textCropButton = (Button) rootView.findViewById(R.id.text_crop_button);

		filterButton = (Button) rootView.findViewById(R.id.filter_button);

		frontButton = (Button) rootView.findViewById(R.id.front_button);

		backButton = (Button) rootView.findViewById(R.id.back_button);
		removeButton = (Button) rootView.findViewById(R.id.remove_button);

		shadowLabel = (TextView) rootView.findViewById(R.id.shadow_label);

		dateButton = (Button) rootView.findViewById(R.id.date_button);

		timeButton = (Button) rootView.findViewById(R.id.time_button);

		// One listener instance serves all nine controls and tells them apart by identity.
		FunctionSwitchOnClickListener listener = new FunctionSwitchOnClickListener(
				this);

		cropButton.setOnClickListener(listener);
		textCropButton.setOnClickListener(listener);
		filterButton.setOnClickListener(listener);
		frontButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		removeButton.setOnClickListener(listener);
		dateButton.setOnClickListener(listener);
		timeButton.setOnClickListener(listener);
		shadowLabel.setOnClickListener(listener);

		// Template and Default show the same buttons and differ only in the header text. Text
		// shows the text crop button, hides the image label and the filter button, and renames the
		// shadow label.
		if (mode == Mode.Template) {
			headerTitle.setText(R.string.image_and_text_function);
			cropButton.setVisibility(View.VISIBLE);
			textCropButton.setVisibility(View.GONE);
			filterButton.setVisibility(View.VISIBLE);
		} else if (mode == Mode.Text) {
			headerTitle.setText(R.string.text_function);
			shadowLabel.setText(R.string.text_shadow_ja);
			cropButton.setVisibility(View.GONE);
			textCropButton.setVisibility(View.VISIBLE);
			imageLabel.setVisibility(View.GONE);
			filterButton.setVisibility(View.GONE);
		} else if (mode == Mode.Default) {
			headerTitle.setText(R.string.image_function);
			cropButton.setVisibility(View.VISIBLE);
			textCropButton.setVisibility(View.GONE);
			filterButton.setVisibility(View.VISIBLE);
		}

		// The stamp flags are checked in order, so stamp wins over dateStamp, and dateStamp wins
		// over timeStamp, if several are true. Every stamp kind hides the shadow row and the
		// separators; a date or time stamp also shows its own change row.
		if (stamp) {

			rootView.findViewById(R.id.shadow_container_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.crop_separator_imageview).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.filter_divider_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.date_container_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.time_container_layout).setVisibility(
					View.GONE);

		} else if (dateStamp) {
			rootView.findViewById(R.id.shadow_container_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.crop_separator_imageview).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.filter_divider_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.date_container_layout).setVisibility(
					View.VISIBLE);

			rootView.findViewById(R.id.time_container_layout).setVisibility(
					View.GONE);

		} else if (timeStamp) {
			rootView.findViewById(R.id.shadow_container_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.crop_separator_imageview).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.filter_divider_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.date_container_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.time_container_layout).setVisibility(
					View.VISIBLE);
		} else {
			// For ordinary items the shadow row and the crop separator come back and both stamp
			// rows are hidden; filter_divider_layout keeps whatever the layout defines.
			rootView.findViewById(R.id.shadow_container_layout).setVisibility(
					View.VISIBLE);

			rootView.findViewById(R.id.crop_separator_imageview).setVisibility(
					View.VISIBLE);

			rootView.findViewById(R.id.date_container_layout).setVisibility(
					View.GONE);

			rootView.findViewById(R.id.time_container_layout).setVisibility(
					View.GONE);
		}

		// Sets the shadow label's first text; in Text mode this overrides the label set above when
		// the object id is 1.
		updateShadowOption(rootView, currentSelectImageObjId, isShadow,
				isText);

		return rootView;
	}

	private void updateShadowOption(View view, int currentSelectImageObjId,
			boolean isShadow, boolean isText) {
		// Only object id 1 changes anything; for any other id the label and the button keep their
		// current text and background.
		switch (currentSelectImageObjId) {

		case 1:
			Button shadowButton = (Button) view
					.findViewById(R.id.shadow_button);
			String label = "";
			int backgroundDrawable = 0;

			// The label offers the opposite of the current state. With no shadow it reads as a
			// shadow action on a blue button; with a shadow it reads as an unshadow action on an
			// orange button. Text items use the text strings.
			if (isShadow == false) {

				if (isText) {
					label = getString(R.string.text_shadow_ja);
				} else {
					label = getString(R.string.image_shadow_ja);
				}

				backgroundDrawable = R.drawable.button_option_shadow_blue;
			} else {

				if (isText) {
					label = getString(R.string.text_unshadow_ja);
				} else {
					label = getString(R.string.image_unshadow_ja);
				}

				backgroundDrawable = R.drawable.button_option_shadow_orange;
			}

			// The label is this instance's shadowLabel field, while the button is looked up in the
			// given view, so both must belong to the same panel.
			shadowLabel.setText(label);

			shadowButton.setBackgroundResource(backgroundDrawable);
			break;
		default:
			break;
		}
	}

	public static class FunctionSwitchOnClickListener implements
			View.OnClickListener {

		final EditOptionFragment fragment;

		public FunctionSwitchOnClickListener(EditOptionFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {

			// The host activity must be a PapeEditActivity for this cast to succeed.
			PapeEditActivity activity = (PapeEditActivity) fragment
					.getActivity();

			// Both crop buttons lead to the same cropImage call, which receives the clicked view.
			if (view == fragment.cropButton) {
				activity.cropImage(view);
			} else if (view == fragment.textCropButton) {
				activity.cropImage(view);
			} else if (view == fragment.filterButton) {
				activity.onClickFilter(view);
			} else if (view == fragment.frontButton) {
				activity.toFrontImage(view);
			} else if (view == fragment.backButton) {
				activity.toBackImage(view);
			} else if (view == fragment.removeButton) {
				activity.removeImage(view);
			} else if (view == fragment.dateButton) {
				activity.changeDateStamp(view);
			} else if (view == fragment.timeButton) {
				activity.changeTimeStamp(view);
			} else if (view == fragment.shadowLabel) {
				activity.shadowImage(view);
			} else {
				// A view that matches none of the panel's fields throws NotImplementedException.
				throw new NotImplementedException("not implemented");
			}
		}

	}

}
