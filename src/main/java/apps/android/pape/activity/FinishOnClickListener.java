package apps.android.pape.activity;

import android.content.DialogInterface;

/**
 * Closes the camera screen once the user has read that the camera is not available.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {

	final CameraSurfaceCallback parent;

	FinishOnClickListener(final CameraSurfaceCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.finish();
	}
}
