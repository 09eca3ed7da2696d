/*
 * Builds a standalone Dialog from the same layout resource that LaunchAppDialogFragment inflates,
 * but its content comes from public setters instead of abstract getters. The constructor fills the
 * two fixed images and wires both buttons. Callers then set the title, message, button text and
 * thumbnail, and may register click listeners that run before the dialog closes. The positive
 * button ends with dismiss() and the exit button ends with cancel().
 */
package apps.android.pape.activity.mainactivity.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.android.drawpicture.library.BitmapUtils;
import apps.android.pape.R;

public class InstallAppDialog extends Dialog {

    /* =====================================================================
     *                             コンストラクタ
     * ===================================================================== */
    public InstallAppDialog(Context context) {
        // setContentView must run before every findViewById in this class, because without it they
        // return null.
        super(context, 2131230765);

        setContentView(2130903086);

        // android画像
        {
            ImageView img = (ImageView) findViewById(R.id.installAppDialog_androidImage);
            // If decoding runs out of memory, the image is hidden so the dialog is still built.
            // The error is swallowed here.
            try {
                img.setImageResource(2130838447);
                img.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError error) {
                System.gc();
                img.setVisibility(View.GONE);
            }
        }

        // please画像
        {
            ImageView img = (ImageView) findViewById(R.id.installAppDialog_pleaseImage);
            try {
                img.setImageResource(2130838341);
                img.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError error) {
                System.gc();
                img.setVisibility(View.GONE);
            }
        }

        ((RelativeLayout) findViewById(R.id.installAppDialog_btnLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction still
                // runs. If it is null, the button only dismisses.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dismiss();
            }
        });
        ((ImageView) findViewById(R.id.installAppDialog_exitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                // cancel() rather than dismiss() also notifies any OnCancelListener set on the
                // dialog before it closes.
                cancel();
            }
        });
    }

    /* =====================================================================
     *                             コールバック
     * ===================================================================== */
    View.OnClickListener positiveListener = null;
    /**
     * Both listeners are optional. Each runs before its button closes the dialog.
     */
    View.OnClickListener negativeListener = null;

    public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setOnNegativeButtonClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    /* =====================================================================
     *                                    メソッド
     * ===================================================================== */
    public void setTitle(String title) {
        // The constructor never shows the title view, so each setter makes it visible before
        // writing text.
        TextView txt = (TextView) findViewById(R.id.installAppDialog_title);
        txt.setVisibility(View.VISIBLE);
        txt.setText(title);
    }

    @Override
    public void setTitle(int textId) {
        // This overrides Dialog.setTitle(int), so the text goes into the layout's title view
        // instead of a window title.
        TextView txt = (TextView) findViewById(R.id.installAppDialog_title);
        txt.setVisibility(View.VISIBLE);
        txt.setText(textId);
    }

    public void setMessage(String message) {
        // Like the title, the message view is shown only once a message is set.
        TextView txt = (TextView) findViewById(R.id.installAppDialog_message);
        txt.setVisibility(View.VISIBLE);
        txt.setText(message);
    }

    public void setMessage(int textId) {
        TextView txt = (TextView) findViewById(R.id.installAppDialog_message);
        txt.setVisibility(View.VISIBLE);
        txt.setText(textId);
    }

    public void setPositiveButtonText(String message) {
        // Only the text changes. The button's visibility stays as the layout defines it.
        TextView btnTxt = (TextView) findViewById(R.id.installAppDialog_btnText);
        btnTxt.setText(message);
    }

    public void setPositiveButtonText(int textId) {
        TextView btnTxt = (TextView) findViewById(R.id.installAppDialog_btnText);
        btnTxt.setText(textId);
    }

    public void setThumbImage(String path, float ratio) {
        ImageView img = (ImageView) findViewById(R.id.installAppDialog_thumbImage);
        // The width scales a base of 245 by ratio and truncates. For example, ratio 1.5 gives
        // 367.5, which becomes 367, and ratio 0 gives 0.
        int w = (int) (245 * ratio);

        try {
            Bitmap bitmap = BitmapUtils.loadBitmap(path, w);
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(bitmap);
        } catch (OutOfMemoryError | Exception error) {
            System.gc();
            img.setVisibility(View.GONE);
        }
    }

    public void setThumbImage(int resId) {
        ImageView img = (ImageView) findViewById(R.id.installAppDialog_thumbImage);
        try {
            // The view is made visible before the image is set, so if setting fails the catch
            // hides it again.
            img.setVisibility(View.VISIBLE);
            img.setImageResource(resId);
        } catch (OutOfMemoryError | Exception error) {
            System.gc();
            img.setVisibility(View.GONE);
        }
    }

}
