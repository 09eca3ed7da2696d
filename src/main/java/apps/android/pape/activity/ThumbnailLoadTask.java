/*
 * Loads small thumbnails for the JPEG files directly inside one directory. Each matching path is
 * appended to imagePaths, and its bitmap is decoded at reduced size into BitmapCache, keyed by the
 * path. Progress is then published so that imageAdapter refreshes. The constructor shows the
 * loading layout, and onPostExecute hides it.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import apps.android.common.util.BitmapCache;

import java.io.File;

public class ThumbnailLoadTask extends AsyncTask<String, Void, Void> {

  File directory;

  public ThumbnailLoadTask(KumiAlbumActivity entity, File dir) {
    super();
    this.activity = entity;
    directory = dir;
    activity.loadingLayout.setVisibility(View.VISIBLE);
  }

  @Override
  protected Void doInBackground(String... params) {
    // A null listing, from an unreadable path or a non-directory, ends the task with no images;
    // subdirectories are skipped, not scanned.
    String[] files = directory.list();
    if (files == null) {
      return null;
    }
    for (int i = 0; i < files.length; i++) {
      File file = new File(directory.getPath() + "/" + files[i]);
      if (!file.isFile()) {
        continue;
      }
      if (file.getName().endsWith("jpg") || file.getName().endsWith("JPG")) {
        String filePath = directory.getPath() + "/" + files[i];
        activity.imagePaths.add(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // The sample size aims at about 70 pixels along the larger ratio. A 3264 by 2448 photo
        // gives 46 and 34, so 46, which the decoder rounds down to the power of two 32. Images
        // under 70 pixels give 0, which decodes at full size.
        int widthSampling = options.outWidth / 70;
        int heightSampling = options.outHeight / 70;
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(widthSampling, heightSampling);
        Bitmap thumb = BitmapFactory.decodeFile(filePath, options);
        BitmapCache.putBitmap(filePath, thumb);

        publishProgress();
      }
    }

    return null;
  }

  @Override
  protected void onProgressUpdate(Void... values) {
    refreshAdapter(values);
  }

  @Override
  protected void onPostExecute(Void result) {
    onLoadFinished(result);
  }

  protected void refreshAdapter(Void... values) {
    activity.imageAdapter.notifyDataSetChanged();
  }

  protected void onLoadFinished(Void result) {
    activity.loadingLayout.setVisibility(View.GONE);
  }

  final KumiAlbumActivity activity;

}
