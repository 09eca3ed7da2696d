/*
 * Clears CameraActivity's galleryOpen flag when the dialog it is attached to is cancelled, by back
 * key or an outside touch.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class CameraCancelListener implements DialogInterface.OnCancelListener {

	final CameraActivity activity;

	CameraCancelListener(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.galleryOpen = false;
	}
}
