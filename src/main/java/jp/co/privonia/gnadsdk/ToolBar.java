/*
 * Builds the row of text buttons under GNAdWebActivity's page. Close finishes the activity; Prev,
 * Next and Reload drive its WebView; Browser hands the current URL to another app through an
 * ACTION_VIEW intent. updateState shows or hides Prev and Next.
 */
package jp.co.privonia.gnadsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

class ToolBar extends LinearLayout {
    final GNAdWebActivity activity;
    private Button backBtn;
    private Button fowardBtn;

    public ToolBar(GNAdWebActivity activity, Context context) {
        super(context);
        this.activity = activity;

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        addMenu("Close", new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });
        backBtn = addMenu("Prev", new View.OnClickListener() {
            public void onClick(View v) {
                activity.webView.goBack();
            }
        });
        fowardBtn = addMenu("Next", new View.OnClickListener() {
            public void onClick(View v) {
                activity.webView.goForward();
            }
        });
        addMenu("Reload", new View.OnClickListener() {
            public void onClick(View v) {
                activity.webView.reload();
            }
        });
        addMenu("Browser", new View.OnClickListener() {
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(activity.webView.getUrl())));
            }
        });
    }

    public void updateState(boolean back, boolean foward) {
        // INVISIBLE keeps each button's space, so the other buttons do not shift when one is
        // hidden.
        backBtn.setVisibility(back ? VISIBLE : INVISIBLE);
        fowardBtn.setVisibility(foward ? VISIBLE : INVISIBLE);
    }

    private Button addMenu(String label, View.OnClickListener listener) {
        Button btn = new Button(this.getContext());
        btn.setGravity(Gravity.CENTER);
        // Horizontal padding is set to zero so the labels fit the narrow equal-width slots, while
        // vertical padding is kept.
        btn.setPadding(0, btn.getPaddingTop(), 0, btn.getPaddingBottom());
        btn.setText(label);
        btn.setTextColor(0xFFFFFFFF);
        btn.setBackgroundDrawable(null);

        btn.setOnClickListener(listener);

        // Width 0 with weight 1 gives the five buttons equal shares of the row.
        addView(btn, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        return btn;
    }
}
