/*
 * Shows the review-prompt dialog in one of three variants and records the user's answer in
 * ReviewCountStore. newInstance stores the variant's ordinal in the arguments. onCreateView maps
 * it back, inflates the layout, wires the two buttons and fills the variant-specific title,
 * message and example area. The activity saved in onAttach is used later by the click handlers for
 * the store link and the counters.
 */
package apps.android.pape.activity.inputsendtextactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.customview.ReviewExampleTextView;

public class ReviewPromotionDialogFragment extends DialogFragment {
	Activity activity = null;

	public enum MessageType {
		NORMAL, AGAIN, ONLY_STAR
	}

	public static ReviewPromotionDialogFragment newInstance(MessageType type) {
		Bundle args = new Bundle();
		// Stored as an ordinal, so reordering the enum changes which variant a saved fragment
		// restores as.
		args.putInt("message_type", type.ordinal());
		ReviewPromotionDialogFragment frag = new ReviewPromotionDialogFragment();
		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar; the layout supplies its own title view.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 画面構成を決定する
		int messageTypeNum = 0;
		Bundle bundle = getArguments();
		if (bundle != null) {
			messageTypeNum = bundle.getInt("message_type");
		} else {
			Log.e("ReviewPromotionDialogFragment", "savedInstaceState is NULL");
		}

		// fix if index error.
		if (messageTypeNum < 0
				|| MessageType.values().length <= messageTypeNum) {
			// Missing arguments or an out-of-range ordinal fall back to NORMAL rather than
			// failing.
			messageTypeNum = 0;
		}
		MessageType messageType = MessageType.values()[messageTypeNum];

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.dialog_fragment_review_promotion,
				container, false);
		// UI初期設定
		// OKボタン
		Button okButton = (Button) view.findViewById(R.id.button_ok);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// マーケットで自身のアプリ詳細画面を開く
				try {
					Uri uri = Uri.parse("market://details?id="
							+ activity.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// ブラウザから
					Uri uri = Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ activity.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);
				}
				ReviewCountStore reviewCounter = new ReviewCountStore(activity);
				// Counts the tap as a review regardless of whether the user actually submits one.
				reviewCounter.incrementAlreadyReviewedCount();
				// dismissAllowingStateLoss lets the dismissal proceed even after the activity has
				// saved its state.
				dismissAllowingStateLoss();
			}
		});
		// 次回からはやめた
		Button nextButton = (Button) view.findViewById(R.id.button_next);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ReviewCountStore counter = new ReviewCountStore(activity);
				// Uses the decline count before this tap is recorded. First decline by a
				// never-reviewed user: 0+1=1, no flag, count becomes 1. Second decline: 1+1=2,
				// flag set.
				if ((counter.getDeclineReview() + 1) >= 2) {
					counter.setDoNotReview();
				}
				// 「レビュー済み」ユーザーの「拒否済みフラグ」設定時の挙動
				else if (counter.getAlreadyReviewedCount() > 0
						&& (counter.getDeclineReview() + 1) > 0) {
					// Because the decline count never drops below 0, this branch sets the flag on
					// the first decline of anyone who has tapped OK before.
					counter.setDoNotReview();
				}
				counter.incrementDeclineReview();

				dismissAllowingStateLoss();
			}
		});

		// 表示内容設定

		if (messageType == null) {
			throw new IllegalStateException(
					"MessageType is null.set MessageType NORMAL, AGAIN or ONLY_STAR");
		}
		LinearLayout scrollLayout = (LinearLayout) view
				.findViewById(R.id.scrollLayout);
		scrollLayout.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView message = (TextView) view.findViewById(R.id.message);
		// 星５つのみ設定
		if (messageType == MessageType.ONLY_STAR) {
			// ONLY_STAR shows the star image at a fixed height from resources; the other variants
			// share the example layout with wrap-content height.
			View starView = inflater
					.inflate(R.layout.review_dialog_place_holder_star, null,
							false);
			lp.height = activity.getResources().getDimensionPixelSize(
					R.dimen.place_holder_only_image_height);

			scrollLayout.addView(starView, lp);

			title.setText(R.string.review_promotion_star_title);
			message.setText(R.string.review_promotion_star_message);

		} else if (messageType == MessageType.NORMAL) {

			View exampleView = inflater.inflate(
					R.layout.review_dialog_place_holder_example, null, false);
			underlineExamples(exampleView);
			scrollLayout.addView(exampleView, lp);

			title.setText(R.string.normal_review_promotion_title);
			message.setText(R.string.normal_review_promotion_message);

		} else if (messageType == MessageType.AGAIN) {
			View exampleView = inflater.inflate(
					R.layout.review_dialog_place_holder_example, null, false);
			underlineExamples(exampleView);
			scrollLayout.addView(exampleView, lp);

			title.setText(R.string.again_review_promotion_title);
			message.setText(R.string.again_review_promotion_message);

		} else {
			throw new IllegalStateException("Undefined PlaceHolderType.");
		}
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A color value of 0 is fully transparent, so only the inflated layout's own background
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		return dialog;
	}

	private static void underlineExamples(View exampleView) {
		underlineExample(exampleView, R.id.example_with_space);
		underlineExample(exampleView, R.id.example_without_space);
		underlineExample(exampleView, R.id.meaning_of_pictogram);
	}

	/**
	 * Each id must name a ReviewExampleTextView containing an example_pictogram child. The
	 * underline is set on the TextView's paint flags rather than through a text span.
	 */
	private static void underlineExample(View exampleView, int id) {
		ReviewExampleTextView exampleWithSpace = (ReviewExampleTextView) exampleView
				.findViewById(id);
		TextView pictogram = (TextView) exampleWithSpace
				.findViewById(R.id.example_pictogram);

		pictogram.getPaint().setUnderlineText(true);
	}

}
