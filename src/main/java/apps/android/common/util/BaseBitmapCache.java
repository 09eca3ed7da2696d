/*
 * Base type for the bitmap cache, holding a static map from string keys to softly referenced
 * bitmaps.
 */
package apps.android.common.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BaseBitmapCache
{
	private static HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
}
