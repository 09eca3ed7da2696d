/*
 * Manages the camera for the activity's preview surface: surfaceCreated opens the default camera
 * on the holder, surfaceChanged chooses preview and picture sizes, lays out the surface and starts
 * the preview, and surfaceDestroyed stops and releases it. It reads and writes the activity's
 * camera and cameraParameters fields directly, which SwitchCameraClickListener also uses, so the
 * parameters stored here are the ones later reapplied to the back camera. Sizing depends on the
 * activity's hasExpectedSize mode.
 */
package apps.android.pape.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

import apps.android.pape.R;

class CameraSurfaceCallback implements SurfaceHolder.Callback {
	
	final CameraActivity activity;
	
	CameraSurfaceCallback(final CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Releasing here frees the camera for the next surfaceCreated; the null guard covers a
		// camera already released or never opened.
		if (this.activity.camera != null) {
			this.activity.camera.stopPreview();
			this.activity.camera.release();
			this.activity.camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			// カメラ・インスタンス取得
			if (this.activity.camera != null) {
				this.activity.camera.stopPreview();
				this.activity.camera.release();
				this.activity.camera = null;
			}

			// Camera.open() opens the first back-facing camera and returns null if there is none,
			// in which case setPreviewDisplay throws and the catch below finishes.
			this.activity.camera = Camera.open();

			// カメラ・プレビューにSurfaceHolderをセット
			this.activity.camera.setPreviewDisplay(holder);
		}
		catch (RuntimeException re) {
			// Finishes with result code 10 when opening or attaching the camera throws, for
			// example when it is in use.
			this.activity.setResult(10);
			this.activity.finish();
		}
		catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		if (this.activity.camera != null) {

			// プレビュー画像のサイズ変更
			this.activity.camera.stopPreview();

			this.activity.cameraParameters = this.activity.camera.getParameters();

			// 横向きか縦向きか
			boolean portrait = isPortrait();
			// setDisplayOrientation exists only from API 8, so older versions get the orientation
			// through a parameter string.
			if (Build.VERSION.SDK_INT < 8) {
				if (portrait) {
					this.activity.cameraParameters.set("orientation", "portrait");
				} else {
					this.activity.cameraParameters.set("orientation", "landscape");
				}
			}
			else {
				if (portrait) {
					this.activity.camera.setDisplayOrientation(90);
				} else {
					this.activity.camera.setDisplayOrientation(0);
				}
			}

			int width2 = width;
			int height2 = height;
			// Camera sizes are listed landscape, so in portrait the surface dimensions are swapped
			// before comparing.
			if (portrait) {
				width2 = height;
				height2 = width;
			}
			// 条件に合うサイズがない場合は画面サイズのまま
			int pWidth = width2;
			int pHeight = height2;

			List<Camera.Size> supportedPreviewSizes = this.activity.cameraParameters.getSupportedPreviewSizes();

			// Picks the supported size with the smallest height among those whose longer side
			// reaches the larger expected dimension; ties keep the first. With expected 400x400
			// and sizes 1280x720, 640x480, 320x240 the result is 640x480. If none is large enough,
			// the swapped surface size stays.
			if (this.activity.hasExpectedSize) {
				int areaNeeded = Math.max(this.activity.expectedWidth, this.activity.expectedHeight);
				int s0 = 0;
				for (Camera.Size s1 : supportedPreviewSizes) {
					if (Math.max(s1.width, s1.height) >= areaNeeded) {
						if (s0 != 0 && s0 <= s1.height) {
							continue;
						}
						pWidth = s1.width;
						s0 = pHeight = s1.height;
					}
				}
			}
			else {
				// Picks the tallest size that fits inside the swapped surface; if none fits, both
				// stay 0.
				int s0 = 0;
				pWidth = 0;
				pHeight = 0;
				for (Camera.Size s1 : supportedPreviewSizes) {
					if (s1.width <= width2 && s1.height <= height2 &&  s0 < s1.height) {
						pWidth = s1.width;
						s0 = pHeight = s1.height;
					}
				}
			}

			this.activity.cameraParameters.setPreviewSize(pWidth, pHeight);

			float pw = pWidth;
			float ph = pHeight;
			float sw = width;
			float sh = height;
			// After this, pw is the preview's extent along the screen height and ph its extent
			// along the screen width, in either orientation.
			if (!portrait) {
				pw = pHeight;
				ph = pWidth;
			}

			ViewGroup.LayoutParams params = this.activity.surfaceView.getLayoutParams();
			if (this.activity.hasExpectedSize) {
				// Passes the preview's height over width as seen on screen, so the surface keeps
				// the camera's aspect.
				int[] panelSize = CameraActivity.callComputePreviewSize(this.activity, pw / ph);
				params.width = panelSize[0];
				params.height = panelSize[1];

				this.activity.surfaceView.setLayoutParams(params);
				CameraActivity.callAdjustPanelHeight(this.activity, panelSize[0], false);
			}
			else {
				// 縦横比を保ちながら、はみ出しが少なくなるように大きさを調整
				float rh = sh / pw;
				float rw = sw / ph;
				float ratio = rh < rw ? rh : rw;

				params.height = (int)(pw * ratio);
				params.width = (int)(ph * ratio);
				Log.d(getClass().getName(), "Width:" + String.valueOf(params.width) + " Height:" + String.valueOf(params.height));
				this.activity.surfaceView.setLayoutParams(params);
			}

			// 写真の縦横設定
			List<Camera.Size> supportedPictureSizes = this.activity.cameraParameters.getSupportedPictureSizes();
			int picWidth = 0;
			int picHeight = 0;
			// Same rule as the preview: smallest height whose longer side reaches the expected
			// size.
			if (this.activity.hasExpectedSize) {
				int areaNeeded = Math.max(this.activity.expectedWidth, this.activity.expectedHeight);
				for (Camera.Size s1 : supportedPictureSizes) {
					if (Math.max(s1.width, s1.height) >= areaNeeded) {
						if (picHeight == 0 || picHeight > s1.height) {
							picWidth = s1.width;
							picHeight = s1.height;
						}
					}
				}
			}
			else {
				// Otherwise the tallest picture size no larger than the chosen preview size; when
				// none qualifies, the picture size is left unchanged.
				for (Camera.Size s1 : supportedPictureSizes) {
					if (s1.width <= pWidth && s1.height <= pHeight) {
						if (picHeight < s1.height) {
							picWidth = s1.width;
							picHeight = s1.height;
						}
					}
				}
			}
			
			if (picHeight > 0) {
				this.activity.cameraParameters.setPictureSize(picWidth, picHeight);
			}
			Log.d(getClass().getName(), "photoWidth:" + String.valueOf(params.width) + " photoHeight:" + String.valueOf(params.height));

			try {
				this.activity.camera.setParameters(this.activity.cameraParameters);
			}
			catch (RuntimeException e) {
				e.printStackTrace();
				// Retries with width and height swapped; if that also fails, the parameters are
				// reloaded from the camera so the stored copy matches what the camera uses.
				this.activity.cameraParameters.setPictureSize(picHeight, picWidth);
				try {
					this.activity.camera.setParameters(this.activity.cameraParameters);
				}
				catch (RuntimeException e2) {
					e2.printStackTrace();
					this.activity.cameraParameters = this.activity.camera.getParameters();
				}
			}

			// カメラ・プレビュー開始
			try {
				this.activity.camera.startPreview();
			}
			catch (RuntimeException re) {
				// A failed start shows a message whose button is handled by FinishOnClickListener.
				new AlertDialog.Builder(this.activity) //
				.setMessage(R.string.msg_camera_not_available) //
				.setPositiveButton(R.string.btn_yes, new FinishOnClickListener(this)) //
				.show();
			}
		}
	}

	// 横長か縦長か
	protected boolean isPortrait() {
		// Any orientation other than portrait, including undefined, counts as landscape.
		int orientation = this.activity.activity.getResources().getConfiguration().orientation;
		boolean portrait = true;

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		} else {
			portrait = false;
		}
		return portrait;
	}
}
