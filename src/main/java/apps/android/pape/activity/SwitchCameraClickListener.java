/*
 * Swaps between back and front cameras on click: it releases the current camera, flips the
 * activity's cameraId and displayRotation, opens the new camera on the existing surface and
 * restarts the preview. It relies on the camera, cameraParameters and surfaceView fields that
 * CameraSurfaceCallback sets up.
 */
package apps.android.pape.activity;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.view.View;

import java.io.IOException;

class SwitchCameraClickListener implements View.OnClickListener {
	
	final CameraActivity activity;
	
	SwitchCameraClickListener(final CameraActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		if (this.activity.camera != null) {
			// プレビュー停止
			this.activity.camera.stopPreview();
			this.activity.camera.release();
			this.activity.camera = null;
		}

		// Any value other than the two facing constants falls back to the back camera, leaving
		// displayRotation as it was.
		switch (this.activity.cameraId) {
			case Camera.CameraInfo.CAMERA_FACING_BACK:
				this.activity.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
				this.activity.displayRotation = 270;
				break;
			case Camera.CameraInfo.CAMERA_FACING_FRONT:
				this.activity.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
				this.activity.displayRotation = 90;
				break;

			default:
				this.activity.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
				break;
		}

		// カメラ・インスタンス取得
		this.activity.camera = Camera.open(this.activity.cameraId);

		// The stored parameters were read from the back camera in surfaceChanged, so they are
		// reapplied only to it; the front camera keeps its own defaults.
		if (this.activity.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			try {
				this.activity.camera.setParameters(this.activity.cameraParameters);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}

		// Portrait display orientation is set here without the configuration check that
		// surfaceChanged makes.
		this.activity.camera.setDisplayOrientation(90);

		// カメラ・プレビューにSurfaceHolderをセット
		try {
			this.activity.camera.setPreviewDisplay(this.activity.surfaceView.getHolder());
		}
		catch (IOException e1) {
			// 失敗しても処理を続ける
		}

		this.activity.surfaceView.requestLayout();

		this.activity.camera.startPreview();
	}
}
