/*
 * Shows a dialog built from a subclass's bitmap background, two button images and a target URL.
 * onCreate sets an untitled style, onCreateDialog clears the window background, and onCreateView
 * inflates the layout, fills it through the four abstract getters and wires the buttons. Tapping
 * the positive image opens the subclass's URL through the host activity and closes the dialog,
 * while the negative image just closes it.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import apps.android.pape.R;
import apps.android.pape.activity.PapeCommonActivity;

public abstract class InterstitialAppDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog title bar; the second argument is the theme applied to
        // the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 2131230752);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_interstitial_dialog, container, false);

        RelativeLayout backgroundImageView = (RelativeLayout)view.findViewById(R.id.view_interstitial_dialog_background);
        backgroundImageView.setVisibility(View.VISIBLE);
        // getBackgroundResource must name a bitmap resource, because this cast throws
        // ClassCastException for any other drawable type.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(getBackgroundResource());
        // setBackground exists only from API 16, so older releases fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            backgroundImageView.setBackgroundDrawable(drawable);
        } else {
            backgroundImageView.setBackground(drawable);
        }

        ImageView negativeImageView = (ImageView)view.findViewById(R.id.view_interstitial_dialog_negative);
        negativeImageView.setVisibility(View.VISIBLE);
        negativeImageView.setImageResource(getNegativeImageResource());

        ImageView positiveImageView = (ImageView)view.findViewById(R.id.view_interstitial_dialog_positive);
        positiveImageView.setVisibility(View.VISIBLE);
        positiveImageView.setImageResource(getPositiveImageResource());

        setOnPositiveClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must be a PapeCommonActivity, or this cast throws when the
                // button is tapped.
                PapeCommonActivity parentActivity = (PapeCommonActivity)getActivity();
                parentActivity.openWebPage(null, 0, false, getTargetUrl(), false);

                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
                // once the activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        setOnNegativeClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A transparent window background keeps the default dialog frame from drawing around the
        // layout's own bitmap background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return dialog;
    }

    /**
     * Both helpers look the button up in the given view, so that view must contain the id or the
     * call throws on a null result.
     */
    public static void setOnPositiveClickListener(View view, View.OnClickListener listener) {
        view.findViewById(R.id.view_interstitial_dialog_positive).setOnClickListener(listener);
    }
    public static void setOnNegativeClickListener(View view, View.OnClickListener listener) {
        view.findViewById(R.id.view_interstitial_dialog_negative).setOnClickListener(listener);
    }

    abstract public int getBackgroundResource();
    abstract public int getNegativeImageResource();
    abstract public int getPositiveImageResource();
    abstract public String getTargetUrl();
}
