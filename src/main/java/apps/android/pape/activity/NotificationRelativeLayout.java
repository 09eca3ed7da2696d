/*
 * Row layout that carries a notice's id, its unread flag and the list activity, all fixed at
 * construction for click handlers to read.
 */
package apps.android.pape.activity;

import android.content.Context;
import android.widget.RelativeLayout;

class NotificationRelativeLayout extends RelativeLayout {
	final int notificationId;
	final boolean isNew;
	final NoticeListActivity activity;

	public NotificationRelativeLayout(NoticeListActivity activity, Context context, int notificationId, boolean isNew) {
		super(context);
		this.activity = activity;
		this.notificationId = notificationId;
		this.isNew = isNew;
	}
}
