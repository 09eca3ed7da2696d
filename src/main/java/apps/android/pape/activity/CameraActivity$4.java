package apps.android.pape.activity;

import android.view.View;

class CameraActivity$4 implements View.OnClickListener {
	
	final CameraActivity activity;
	
	CameraActivity$4(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Expands the panel. This does nothing if it is already expanded.
		CameraActivity.callSetFullPreview(this.activity, true);
	}
}
