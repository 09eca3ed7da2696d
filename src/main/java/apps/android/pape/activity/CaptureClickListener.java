/*
 * Starts an autofocus when the capture button is pressed, using the activity's focusing flag so a
 * second press is ignored while focusing.
 */
package apps.android.pape.activity;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
	
	final CameraActivity activity;
	
	CaptureClickListener(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.focusing == false) {
			this.activity.focusing = true;

			this.activity.camera.autoFocus(new AutoFocusListener(this));
		}

	}
}
