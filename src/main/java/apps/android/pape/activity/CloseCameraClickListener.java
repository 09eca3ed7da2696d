/*
 * Finishes the camera activity when the close button is pressed, setting no result here.
 */
package apps.android.pape.activity;

import android.view.View;

class CloseCameraClickListener implements View.OnClickListener {
	
	final CameraActivity activity;
	
	CloseCameraClickListener(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
