/*
 * Loads the app's native library by absolute path from the app's native library directory, caching
 * success in a static flag so later calls return at once.
 */
package apps.android.pape.drawpicture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

/**
 * ネイティブライブラリの読み込み
 * 
 */
public class NativeLibLoader {
	private static boolean libraryLoaded = false;

	public static final boolean loadLibrary(final Context _appContext) {
		// Only success is cached; after a failure the next call tries again.
		if (libraryLoaded == true) {
			return libraryLoaded;
		}

		// No callback is passed here, so a failure just yields false.
		libraryLoaded = tryLoadLibrary(_appContext, "libinterfaceplus2.so", null);
		return libraryLoaded;
	}

	private static boolean tryLoadLibrary(final Context _appContext, final String _LibFilename, final LoadFailureCallback _callback) {
		boolean result = false;

		try {
			final String libFullPath = getLibraryDirectory(_appContext) + "/" + _LibFilename;
			System.load(libFullPath);
			result = true;

		} catch (final UnsatisfiedLinkError e) {
			if (_callback != null) {
				_callback.onLoadFailed();
			}

		} catch (final Exception e) {
			if (_callback != null) {
				_callback.onLoadFailed();
			}
		}

		return result;
	}

	@SuppressLint("NewApi")
	private static String getLibraryDirectory(final Context _appContext) {
		String libraryDir = "";
		// nativeLibraryDir exists only from API 9, hence the dataDir/lib path on older releases
		// and the lint suppression.
		if (Build.VERSION.SDK_INT < 9) {
			// Android 2.3（Gingerbread）未満の場合
			libraryDir = _appContext.getApplicationInfo().dataDir + "/lib";
		} else {
			// Android 2.3（Gingerbread）以降の場合
			libraryDir = _appContext.getApplicationInfo().nativeLibraryDir;
		}

		return libraryDir;
	}
}
