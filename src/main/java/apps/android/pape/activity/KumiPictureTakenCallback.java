/*
 * Fills the black pixels of the painted bitmap in KumiCameraActivity with the captured photo. The
 * JPEG is decoded as ARGB_8888, rotated by the activity's rotation and scaled to targetSize. It is
 * then copied pixel by pixel into the painted bitmap, which is shown in previewImage. A null image
 * only shows a toast.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.widget.Toast;

import apps.android.drawpicture.library.BitmapUtils;

class KumiPictureTakenCallback implements Camera.PictureCallback {
  KumiPictureTakenCallback(KumiCameraActivity entity) {
    activity = entity;
  }

  @Override
  public void onPictureTaken(byte[] imageData, Camera camera) {
    if (imageData == null) {
      Toast.makeText(activity.getBaseContext(), "撮影に失敗しました", Toast.LENGTH_SHORT).show();
    } else {
      Matrix mat = new Matrix();
      mat.setRotate(activity.rotation);

      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
      Bitmap capImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opt);
      capImage = Bitmap.createBitmap(capImage, 0, 0, capImage.getWidth(), capImage.getHeight(), mat, false);
      capImage = BitmapUtils.scaleBitmap(capImage, activity.targetSize);

      // Pixels are read into one row-major array at index y * Width + x, so in a 100 by 50 bitmap,
      // x 3 and y 2 is entry 203. The scaled photo must cover Width by Height, because getPixel
      // throws outside its bounds, and paintedBitmap must be mutable for setPixels.
      int Width = activity.paintedBitmap.getWidth();
      int Height = activity.paintedBitmap.getHeight();
      int[] cImgCh = new int[Width * Height];

      // 黒い画素だけを撮影画像の同じ位置の画素で置き換える
      activity.paintedBitmap.getPixels(cImgCh, 0, Width, 0, 0, Width, Height);
      for (int yIdx = 0; yIdx < Height; yIdx++) {
        for (int xIdx = 0; xIdx < Width; xIdx++) {
          int chr = cImgCh[yIdx * Width + xIdx];
          // Only exact opaque black (0xFF000000) matches; a translucent or near-black pixel keeps
          // its painted colour.
          if (chr == Color.BLACK) {
            cImgCh[yIdx * Width + xIdx] = capImage.getPixel(xIdx, yIdx);
          }
        }

      }

      activity.paintedBitmap.setPixels(cImgCh, 0, Width, 0, 0, Width, Height);
      activity.previewImage.setImageBitmap(activity.paintedBitmap);
    }
  }

  final KumiCameraActivity activity;
}
