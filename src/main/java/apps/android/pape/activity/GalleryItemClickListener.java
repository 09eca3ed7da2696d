package apps.android.pape.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Item 0 picks a photo to edit as it is (request 98), item 1 picks one to crop first (request 97).
 */
class GalleryItemClickListener implements DialogInterface.OnClickListener {

	final CameraActivity activity;

	GalleryItemClickListener(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		this.activity.startActivityForResult(intent, which == 0 ? 98 : 97);
	}
}
