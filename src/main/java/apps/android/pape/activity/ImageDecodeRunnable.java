/*
 * Decodes one file into a Bitmap at half resolution on a worker thread and hands it to the
 * activity's UI thread. On an out-of-memory failure it logs, requests garbage collection and
 * retries once before handing the result over.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import apps.android.common.util.StackTraces;

/**
 * Decodes the image at path off the UI thread and posts the result back through
 * ImageLoadRunnable.
 */
class ImageDecodeRunnable implements Runnable {
   private final String path;
   final InputSendTextActivity activity;

   ImageDecodeRunnable(final InputSendTextActivity activity, final String path) {
      this.activity = activity;
      this.path = path;
   }

   @Override
   public void run() {
      Bitmap bitmap = null;
      final BitmapFactory.Options sampleOpt = new BitmapFactory.Options();
      // A sample size of 2 halves both dimensions. A 4000x3000 file becomes 2000x1500, which at
      // ARGB_8888's 4 bytes per pixel is 12,000,000 bytes instead of 48,000,000.
      sampleOpt.inSampleSize = 2;
      sampleOpt.inJustDecodeBounds = false;
      // ＩＮＰＵＴ＿ＰＡＴＨからＢｉｔｍａｐへ
      sampleOpt.inPreferredConfig = Bitmap.Config.ARGB_8888;
      try {
         bitmap = BitmapFactory.decodeFile(this.path, sampleOpt);
      } catch (final OutOfMemoryError ex) {
         // The retry uses the same options. If it also runs out of memory, the error leaves run()
         // and nothing is posted to the UI thread.
         Log.e("InputSendTextActivity", "onCreate:" + StackTraces.formatStackTrace(ex));
         System.gc();
         bitmap = BitmapFactory.decodeFile(this.path, sampleOpt);
         this.activity.logException("onCreate()::BitmapFactory.decodeFile()");
      }
      // bitmap is null when decodeFile cannot decode the file, and ImageLoadRunnable receives that
      // null as is.
      this.activity.runOnUiThread(new ImageLoadRunnable(this.activity, bitmap));
   }
}
