/*
 * Guide folder path on external storage, computed once at class load.
 */
package apps.android.common.util;

import android.os.Environment;

public class GuidePaths {
	public static String guideDirectory = Environment.getExternalStorageDirectory().getPath() + "/DECOPIC/GUIDE/";
}
