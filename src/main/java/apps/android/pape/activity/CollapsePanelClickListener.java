/*
 * Collapses the preview panel on click through CameraActivity's static accessor, which does
 * nothing if already collapsed.
 */
package apps.android.pape.activity;

import android.view.View;

class CollapsePanelClickListener implements View.OnClickListener {
	
	final CameraActivity activity;
	
	CollapsePanelClickListener(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CameraActivity.callSetFullPreview(this.activity, false);
	}
}
