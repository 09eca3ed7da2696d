/*
 * Clears CameraActivity's galleryOpen flag whenever the attached dialog closes, including after a
 * cancel.
 */
package apps.android.pape.activity;

import android.content.DialogInterface;

class CameraDismissListener implements DialogInterface.OnDismissListener {

	final CameraActivity activity;

	CameraDismissListener(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.galleryOpen = false;
	}
}
