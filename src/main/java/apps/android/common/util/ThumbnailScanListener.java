/*
 * After a media scan completes, finds the media-store image row whose data path equals the scanned
 * path and requests its mini and micro thumbnails. The query uses the resolver given at
 * construction, while the thumbnail calls use the MediaScanner's context.
 */
package apps.android.common.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

class ThumbnailScanListener implements MediaScannerConnection.OnScanCompletedListener
{
	final MediaScanner outer;
	final ContentResolver resolver;
	
	ThumbnailScanListener(MediaScanner outer, ContentResolver resolver)
	{
		this.outer = outer;
		this.resolver = resolver;
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri)
	{
		String where = MediaStore.Images.Media.DATA + " = ?";
		String[] projection = null;
		String selection = where;
		String[] selectionArgs = new String[]{path};
		// Sorting newest first by date taken, then by highest id, picks the most recent row when
		// several rows share the path.
		String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC," + MediaStore.Images.Media._ID + " DESC";
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		if (cursor != null) {
			if(cursor.moveToFirst()) {
				long imageId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
				MediaStore.Images.Thumbnails.getThumbnail(outer.context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
				MediaStore.Images.Thumbnails.getThumbnail(outer.context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
