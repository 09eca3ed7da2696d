/*
 * Registers image files with the media store and requests their thumbnails through a shared
 * instance. setContext must be called before scanFile or scanAndRegister, since both pass that
 * context to the scanner. scanAndRegister hands the scanner a ThumbnailScanListener, which reads
 * the same context to generate thumbnails once the scan completes. insertImage registers the file
 * directly through a ContentResolver instead.
 */
package apps.android.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;

public class MediaScanner {
	public final static MediaScanner instance = new MediaScanner();
	private static Boolean flag = null;

	Context context;
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void scanFile(String sFile, String sMimeType, MediaScannerConnection.OnScanCompletedListener load) {
		MediaScannerConnection.scanFile(
				this.context,
				new String[]{sFile},
				new String[]{sMimeType},
				load);
	}
	
	public void scanAndRegister(String sFile, String sMimeType, ContentResolver cr) {
		ThumbnailScanListener tsl = new ThumbnailScanListener(this, cr);
		MediaScannerConnection.scanFile(
				this.context,
				new String[]{sFile},
				new String[]{sMimeType},
				tsl);
	}

	/**
	 * Returns true only when the file exists, the insert yields a row URI and that row can be read
	 * back. The two getThumbnail calls make the provider build mini and micro thumbnails, and
	 * their bitmaps are discarded. Any exception is printed and gives false.
	 */
	public boolean insertImage(String imagePath, String desc, ContentResolver cr) {
		boolean flag = false;
		try {
			File f = new File(imagePath);
			if (f.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, f.getName());
				values.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
				values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(MediaStore.Images.Media.MIME_TYPE,   "image/jpeg");
				// The _data column points the new row at the existing file on disk.
				values.put("_data", imagePath);


				Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if (url == null) {
					return false;
				}

				Cursor cursor = cr.query(url, null, null, null, null);
				if (cursor.moveToFirst()) {
					long imageId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
					MediaStore.Images.Thumbnails.getThumbnail(cr, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
					MediaStore.Images.Thumbnails.getThumbnail(cr, imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);

					cursor.close();
					flag = true;
				}
				else {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/*
	 * 指定ファイルのメディアスキャンを要求する
	 */
	public void broadcastScan(Context context, String path) {
		context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path)) ));
	}
	
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// -1 signals that this app's package info could not be found.
			return -1;
		}
	}
}
