/*
 * Passes the int from a palette click straight to the hosting edit activity as the new background
 * color. The fragment must be attached to a PapeEditActivity, because the cast and call run on
 * every click.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.view.View;

import apps.android.pape.activity.PapeEditActivity;
import apps.android.pape.activity.papeeditactivity.widget.OnItemClickListener;

class BackgroundColorClickListener implements OnItemClickListener {
	final BackgroundThumbListFragment.ColorPaletteFragment fragment;

	BackgroundColorClickListener(BackgroundThumbListFragment.ColorPaletteFragment colorPaletteFragment) {
		fragment = colorPaletteFragment;
	}

	@Override
	public void onClick(View view, int color) {
		((PapeEditActivity)fragment.getActivity()).setBackgroundColor(color);
	}
}
