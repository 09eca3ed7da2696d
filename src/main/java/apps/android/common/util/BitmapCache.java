/*
 * Process-wide bitmap cache keyed by path, using soft references so the garbage collector may
 * reclaim entries under memory pressure.
 */
package apps.android.common.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends BaseBitmapCache
{
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	
	public static Bitmap getBitmap(String path)
	{
		SoftReference<Bitmap> softRef = cache.get(path);
		// Null means the path was never cached or its bitmap was already collected.
		return softRef != null ? softRef.get() : null;
	}
	
	public static void putBitmap(String path, Bitmap bitmap)
	{
		cache.put(path, new SoftReference<Bitmap>(bitmap));
	}

}
