/*
 * Expands the preview panel on click through the static accessor; a repeated click changes
 * nothing.
 */
package apps.android.pape.activity;

import android.view.View;

class ExpandPanelClickListener implements View.OnClickListener {
	
	final CameraActivity activity;
	
	ExpandPanelClickListener(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraActivity.callSetFullPreview(this.activity, true);
	}
}
