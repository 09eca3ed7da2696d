/*
 * Loads thumbnails on a worker thread for files in one directory whose names end in jpg or JPG.
 * Each match's path goes into activity.imagePaths and its downscaled bitmap into BitmapCache under
 * that path; publishProgress then refreshes the adapter on the UI thread. The constructor shows
 * activity.rootLayout and onPostExecute hides it.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import apps.android.common.util.BitmapCache;

import java.io.File;

//******************************************************************************
//**  ディレクトリ内の jpg 画像を縮小読み込みしてキャッシュに登録する
//******************************************************************************
public class ThumbnailTask extends AsyncTask<String, Void, Void> {

	// 呼び元の activity
	final KumiImageActivity activity;

	// 起動引数のディレクトリ
	File directory;

	// コンストラクタ
	public ThumbnailTask(KumiImageActivity activity, File directory) {
		this.activity = activity;
		this.directory = directory;
		activity.rootLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(String... arg0) {

		// list() returns null when directory is not a readable directory, ending the task with
		// nothing loaded.
		String candidateFilePaths[] = directory.list();
		if (candidateFilePaths == null) {
			return null;
		}
		for (int i = 0; i < candidateFilePaths.length; i++) {
			File f = new File(directory.getPath() + "/" + candidateFilePaths[i]);
			if (f.isFile() && (f.getName().endsWith("jpg") || f.getName().endsWith("JPG"))) {
				String kumiImagePath = directory.getPath() + "/" + candidateFilePaths[i];
				activity.imagePaths.add(kumiImagePath);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				Bitmap bmp = BitmapFactory.decodeFile(kumiImagePath, opts);
				// 70px 程度に収まる縮小率を求める
				int widthRatio = opts.outWidth / 70;
				int heightRatio = opts.outHeight / 70;
				opts.inJustDecodeBounds = false;
				// Larger ratio against 70 wins: 1400x700 gives 20 and 10, so 20 is requested (the
				// decoder may round it down to a power of two); images under 70 pixels give 0,
				// treated as 1.
				opts.inSampleSize = Math.max(widthRatio, heightRatio);
				bmp = BitmapFactory.decodeFile(kumiImagePath, opts);
				BitmapCache.putBitmap(kumiImagePath, bmp);

				this.publishProgress();
			}
		}

		return null;
	}

	protected void onProgressUpdate(Void... progress) {
		this.activity.adapter.notifyDataSetChanged();
	}

	protected void onPostExecute(Void result) {
		// 処理中表示を消す
		activity.rootLayout.setVisibility(View.GONE);
	}
}
