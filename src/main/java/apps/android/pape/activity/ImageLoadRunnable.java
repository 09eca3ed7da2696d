/*
 * Puts a decoded bitmap into the thumbnail view of InputSendTextActivity and swaps the loading
 * layout for texts_box and back_layout. The setup is tried at most twice. An OutOfMemoryError on
 * the first try leads to garbage collection and one retry. Any other exception on the first try,
 * or a failure on the retry, hides both the thumbnail and the loading layout and stops.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import apps.android.common.util.StackTraces;
import apps.android.pape.R;

class ImageLoadRunnable implements Runnable {
  @Override
  public void run() {
    try {
      ((ImageView) activity.findViewById(R.id.thumbnail_view)).setImageBitmap(bitmap);
      activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
      activity.findViewById(R.id.texts_box).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.back_layout).setVisibility(View.VISIBLE);
    } catch (OutOfMemoryError e1) {
      Log.e("InputSendTextActivity", "handleMessage:" + StackTraces.formatStackTrace(e1));
      // On OutOfMemoryError, collect garbage and set the image once more. This retry also
      // reveals texts_box and back_layout.
      System.gc();
      try {
        ((ImageView) activity.findViewById(R.id.thumbnail_view)).setImageBitmap(bitmap);
        activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.texts_box).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.back_layout).setVisibility(View.VISIBLE);
      } catch (OutOfMemoryError e2) {
        Log.e("InputSendTextActivity", "handleMessage:" + StackTraces.formatStackTrace(e2));
        System.gc();
        activity.findViewById(R.id.thumbnail_view).setVisibility(View.GONE);
        activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        activity.logException("onCreate()::BitmapFactory.decodeFile()");
      } catch (Exception e2) {
        Log.e("InputSendTextActivity", "handleMessage:" + StackTraces.formatStackTrace(e2));
        System.gc();
        activity.findViewById(R.id.thumbnail_view).setVisibility(View.GONE);
        activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
      }
    } catch (Exception e1) {
      Log.e("InputSendTextActivity", "handleMessage:" + StackTraces.formatStackTrace(e1));
      System.gc();
      activity.findViewById(R.id.thumbnail_view).setVisibility(View.GONE);
      activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }
  }

  private final InputSendTextActivity activity;
  private final Bitmap bitmap;

  public ImageLoadRunnable(InputSendTextActivity activity, Bitmap image) {
    this.activity = activity;
    this.bitmap = image;
  }
}
