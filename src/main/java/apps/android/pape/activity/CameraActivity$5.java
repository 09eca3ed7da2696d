package apps.android.pape.activity;

import android.view.View;

class CameraActivity$5 implements View.OnClickListener {
	
	final CameraActivity activity;
	
	CameraActivity$5(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Collapses the panel. This does nothing if it is already collapsed.
		CameraActivity.callSetFullPreview(this.activity, false);
	}
}
