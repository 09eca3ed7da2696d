/*
 * Holds the three resource ids for one local push entry: title, icon and image. The title is
 * resolved to text through the given Context, and the other two ids are returned as they are.
 */
package apps.android.pape.localpush;

import android.content.Context;

public class LocalPushItem {

	private int titleResId = -1;
	private int iconResId = -1;
	private int imageResId = -1;

	public LocalPushItem(int titleResId, int iconResId, int imageResId) {
		this.titleResId = titleResId;
		this.iconResId = iconResId;
		this.imageResId = imageResId;
	}

	public String getTitle(Context context) {
		return context.getString(titleResId);
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getImageResId() {
		return imageResId;
	}

}
