/*
 * Shows a borderless dialog that promotes another app. A concrete subclass supplies the thumbnail,
 * title, message and target URL through the four abstract getters, and onCreateView reads them
 * while filling one shared layout. The positive area passes the subclass URL to the hosting
 * MainActivity's openUrl and then closes the dialog. The exit button only closes it. Because the
 * positive click casts getActivity(), the fragment must be shown from a MainActivity.
 */
package apps.android.pape.activity.mainactivity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.android.pape.R;
import apps.android.pape.activity.MainActivity;

public abstract class LaunchAppDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no title bar, the inflated layout supplies all header content itself.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each block below looks up a view in this inflated layout and sets its visibility
        // explicitly, so it does not depend on the layout's starting state.
        View v = inflater.inflate(2130903086, container, false);

        // サムネ画像
        {
            ImageView img = (ImageView) v.findViewById(R.id.installAppDialog_thumbImage);
            img.setVisibility(View.VISIBLE);
            img.setImageResource(getThumbResId());
        }

        // タイトル
        {
            TextView txt = (TextView) v.findViewById(R.id.installAppDialog_title);
            txt.setVisibility(View.VISIBLE);
            txt.setText(getTitleResId());
        }

        // メッセージ
        {
            TextView txt = (TextView) v.findViewById(R.id.installAppDialog_message);
            txt.setVisibility(View.VISIBLE);
            txt.setText(getMessageResId());
        }

        // positiveボタンのテキスト
        {
            TextView btnTxt = (TextView) v.findViewById(R.id.installAppDialog_btnText);
            btnTxt.setText(2131296670);
        }

        // android画像
        {
            ImageView img = (ImageView) v.findViewById(R.id.installAppDialog_androidImage);
            // Decoding a large drawable can throw OutOfMemoryError. When it does, the image is
            // hidden so the dialog still opens, after a collection hint and an error call.
            try {
                img.setImageResource(2130838447);
                img.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError error) {
                System.gc();
                img.setVisibility(View.GONE);
                com.crittercism.app.a.b(error);
            }
        }

        // please画像
        {
            ImageView img = (ImageView) v.findViewById(R.id.installAppDialog_pleaseImage);
            try {
                img.setImageResource(2130838341);
                img.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError error) {
                System.gc();
                img.setVisibility(View.GONE);
                com.crittercism.app.a.b(error);
            }
        }

        setOnPositiveClickListener(v, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openUrl(getUrl());
                // dismissAllowingStateLoss avoids an IllegalStateException when the click arrives
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        setOnNegativeClickListener(v, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Static, so the listener can be attached to any view tree holding this id. It throws
     * NullPointerException if v lacks the button id.
     */
    public static void setOnPositiveClickListener(View v, OnClickListener listener) {
        View btn = v.findViewById(R.id.installAppDialog_btnLayout);
        btn.setOnClickListener(listener);
    }

    public static void setOnNegativeClickListener(View v, OnClickListener listener) {
        View btn = v.findViewById(R.id.installAppDialog_exitButton);
        btn.setOnClickListener(listener);
    }

    abstract public int getTitleResId();

    abstract public int getMessageResId();

    abstract public String getUrl();

    abstract public int getThumbResId();
}
