/*
 * Expands or collapses one notice row on tap and marks an unread notice as read when it is
 * expanded. The listener holds the detail layout, the two icons and the row, and flips their
 * visibility together depending on whether the detail layout is shown.
 */
package apps.android.pape.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import apps.android.pape.R;
import apps.android.pape.dao.NoticeLogDao;

import java.util.ArrayList;
import java.util.List;

class NoticeToggleListener implements View.OnClickListener {
	/**
	 * The NoticeSetter whose activity field supplies the database.
	 */
	final NoticeSetter activity;
	final RelativeLayout layout;
	final ImageView expandIcon;
	final ImageView collapseIcon;
	final NotificationRelativeLayout item;

	NoticeToggleListener(NoticeSetter noticeSetter, RelativeLayout relativeLayout, ImageView expandImage, ImageView collapseImage, NotificationRelativeLayout notificationLayout) {
		activity = noticeSetter;
		layout = relativeLayout;
		expandIcon = expandImage;
		collapseIcon = collapseImage;
		item = notificationLayout;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		// isShown is also false when an ancestor is hidden, not only when this layout is.
		if (layout.isShown()) {
			layout.setVisibility(View.GONE);
			expandIcon.setVisibility(View.GONE);
			collapseIcon.setVisibility(View.VISIBLE);
		} else {
			// isNew is fixed at construction, so an unread row writes the read mark on every
			// expand; the write needs the list activity's database, which is open only between
			// onStart and onStop.
			if (item.isNew) {
				List<Integer> ids = new ArrayList<Integer>();
				ids.add(item.notificationId);
				(new NoticeLogDao(activity.activity.database)).markAsRead(ids);
				collapseIcon.setBackgroundResource(R.drawable.icon_notadheart);
			}
			layout.setVisibility(View.VISIBLE);
			expandIcon.setVisibility(View.VISIBLE);
			collapseIcon.setVisibility(View.GONE);
		}
	}
}
