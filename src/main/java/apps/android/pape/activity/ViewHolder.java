/*
 * Plain holder of one ImageView and one TextView, with no behavior of its own.
 */
package apps.android.pape.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView label;
}
