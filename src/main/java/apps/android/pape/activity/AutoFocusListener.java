/*
 * When autofocus completes, takes a picture with the activity's pictureCallback as the JPEG
 * callback, whether or not focusing succeeded; the shutter and raw callbacks are null.
 */
package apps.android.pape.activity;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
  final CaptureClickListener parent;

  AutoFocusListener(CaptureClickListener parent) {
    super();
    this.parent = parent;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    Camera.PictureCallback pictureCallback = parent.activity.pictureCallback;
    camera.takePicture(null, null, pictureCallback);
  }
}
