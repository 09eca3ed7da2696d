/*
 * Receives the tapped color chip view and the color stored in its tag.
 */
package apps.android.pape.activity.papeeditactivity.widget;

import android.view.View;

public interface OnItemClickListener {

	void onClick(View view, int color);
}
