/*
 * Maps the photo-select dialog's item index to an action: 0 opens the camera, 1 the gallery, and
 * any other index, such as the third item, does nothing here.
 */
package apps.android.pape.activity.papeeditactivity;

import android.content.DialogInterface;

class PhotoSelectClickListener implements DialogInterface.OnClickListener {
	final PhotoSelectUIManager.PhotoSelectDialogFragment fragment;
	
	PhotoSelectClickListener(PhotoSelectUIManager.PhotoSelectDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if(which == 0) {
			// Passing null makes the fragment resolve its own host activity.
			this.fragment.launchCamera(null);
		}
		else if(which == 1) {
			this.fragment.launchGallery(null);
		}
	}
}
