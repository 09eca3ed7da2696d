/*
 * Flattens the edit screen into one image. A bitmap the size of container is filled black and
 * receives the drawing cache of each of the first imageCount draw views at the origin, with later
 * views drawn on top. The bitmap is then saved and recycled, the progress dialog is dismissed, and
 * a message with action "move" goes to mergeHelper.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;

import apps.android.drawpicture.library.KumiDrawView;

class MergeRunnable implements Runnable {
  MergeRunnable(KumiEditActivity entity) {
    activity = entity;
  }

  @Override
  public void run() {
    Bitmap.Config config = Bitmap.Config.ARGB_8888;
    // container must already be laid out, because Bitmap.createBitmap throws for a zero width or
    // height.
    Bitmap bitmap = Bitmap.createBitmap(activity.container.getWidth(), activity.container.getHeight(), config);

    Canvas canvas = new Canvas(bitmap);
    canvas.drawRGB(0, 0, 0);

    for (int i = 0; i < activity.imageCount; i++) {
      KumiDrawView view = activity.drawViews.get(i);
      Bitmap original = view.getDrawingCache();
      canvas.drawBitmap(original, 0, 0, null);
    }

    activity.saveBitmap(bitmap, "/sdcard/test.png");
    bitmap.recycle();

    activity.progressDialog.dismiss();

    Message msg = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("action", "move");
    msg.setData(bundle);
    activity.mergeHelper.sendMessage(msg);
  }

  final KumiEditActivity activity;
}
