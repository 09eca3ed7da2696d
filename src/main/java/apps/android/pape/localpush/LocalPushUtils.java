/*
 * Static helpers for local push releases: a fixed table of push items, an asset file name for each
 * release index, reading an asset as UTF-8 text, resetting the stored release index, and building
 * thumbnail asset paths. A release index of -1 means no release.
 */
package apps.android.pape.localpush;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class LocalPushUtils {

	public static enum ThumbnailType {
		TEMPLATE_THUMBNAIL,
		BACKGROUND_THUMBNAIL
	}


	// Title string, icon and image resource ids; one entry per releaseFileNames index
	private static LocalPushItem[] releaseItems = {

		new LocalPushItem(2131165401, 2130838402, 2130838403),
		new LocalPushItem(2131165403, 2130838404, 2130838405),
		new LocalPushItem(2131165405, 2130838406, 2130838407),
		new LocalPushItem(2131165406, 2130838408, 2130838409),
		new LocalPushItem(2131165407, 2130838410, 2130838411)
	};
	
	private static String[] releaseFileNames = {
    	"1st_1_5_14.json",
    	"2nd_1_7_15.json",
    	"3rd_1_7_15.json",
    	"4th_2_17_15.json",
    	"day_2_17_15.json"
    };

	/**
	 * The index must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public static LocalPushItem getReleaseItem(int index) {
		return releaseItems[index];
	}

	/**
	 * Returns null when the asset can't be opened or read, after printing the stack trace.
	 */
	public static String readAssetText(Context context, String fileName) {
		String text = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			text = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Stores -1, which getThumbnailPath treats as no release.
	 */
	public static void resetReleaseIndex(Context context) {
		PushPreferences prefs = new PushPreferences(context);
		prefs.saveReleaseIndex(-1);
	}

	/**
	 * Index -1, or an index past the end of the table, gives an empty string. For example, index 1
	 * with TEMPLATE_THUMBNAIL gives "bg_temp_collection/template_collection_2nd_1_7_15.json", and
	 * the other type uses the background_collection_ prefix instead.
	 */
	public static String getThumbnailPath(int releaseIndex, ThumbnailType type) {
		String path = "";
		if (releaseIndex != -1 && releaseFileNames.length > releaseIndex) {
			String fileName = releaseFileNames[releaseIndex];
			if (type == ThumbnailType.TEMPLATE_THUMBNAIL) {
				path = String.format("bg_temp_collection/template_collection_%s", fileName);
			} else {
				path = String.format("bg_temp_collection/background_collection_%s", fileName);
			}
		}
		return path;
	}
}
