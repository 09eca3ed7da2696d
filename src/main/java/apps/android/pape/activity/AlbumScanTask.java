/*
 * Walks the external storage tree in the background and records each directory that directly holds
 * JPEG files, for the album list of KumiAlbumActivity. The constructor shows the activity's
 * loading layout. scanDirectory fills thumbnailPaths, albumItems and imageCounts, and publishes
 * progress after each album so that onProgressUpdate refreshes albumAdapter. onPostExecute hides
 * the loading layout.
 */
package apps.android.pape.activity;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;

public class AlbumScanTask extends AsyncTask<String, Void, Void> {
  public AlbumScanTask(KumiAlbumActivity entity) {
    super();
    this.activity = entity;
    entity.loadingLayout.setVisibility(View.VISIBLE);
  }

  @Override
  protected Void doInBackground(String... params) {
    File topdir = new File(Environment.getExternalStorageDirectory()
        .getPath());
    scanDirectory(topdir);
    return null;
  }

  @Override
  protected void onProgressUpdate(Void... values) {
    refreshAdapter(values);
  }

  @Override
  protected void onPostExecute(Void result) {
    onScanFinished(result);
  }

  protected void refreshAdapter(Void... values) {
    activity.albumAdapter.notifyDataSetChanged();
  }

  protected void onScanFinished(Void result) {
    activity.loadingLayout.setVisibility(View.GONE);
  }

  final KumiAlbumActivity activity;

  /**
   * The scan is recursive and post-order: subdirectories are scanned inside the loop, so a
   * directory is appended to albumItems only after all its descendants. Directory names starting
   * with "." are skipped, and a null listing (unreadable, or not a directory) ends that branch.
   */
  private void scanDirectory(File dir) {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    int imageCount = 0;
    for (File file : files) {
      if (file.isDirectory()) {
        if (!file.getName().startsWith(".")) {
          scanDirectory(file);
        }
      } else {
        // The match is on the name suffix only, lowercase "jpg" or uppercase "JPG". A folder with
        // a.jpg, b.JPG and c.png counts 2, and the first match in listFiles order becomes its
        // thumbnail.
        if (file.getName().endsWith("jpg") || file.getName().endsWith("JPG")) {
          if (imageCount == 0) {
            activity.thumbnailPaths.put(dir.getPath(), dir.getPath() + "/" + file.getName());
          }
          imageCount++;
        }
      }
    }

    if (imageCount > 0) {
      activity.albumItems.add(dir.getPath());
      activity.imageCounts.put(dir.getPath(), imageCount);
      publishProgress();
    }
  }
}
