package apps.android.pape.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded once per path, from the assets or from a file.
 */
public class TypefaceCache {

	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	/**
	 * Returns null when the font can't be loaded.
	 */
	public static Typeface loadTypeface(Context context, String path, boolean asset) {
		synchronized (cache) {
			Typeface typeface = cache.get(path);
			if (typeface == null) {
				try {
					typeface = asset ? Typeface.createFromAsset(context.getAssets(), path) : Typeface.createFromFile(path);
					cache.put(path, typeface);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			return typeface;
		}
	}
}
