/*
 * Renders a time stamp image for a picked time through TextImageRenderer and shows it in the
 * target view. It also records the image, with its path, time and option, in the host's
 * BitmapEntry. onDatePicked passes the loader's own path and view, with option -1.
 */
package apps.android.pape.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import apps.android.pape.dao.json.StampDao;

import java.util.Calendar;

/**
 * Renders a time stamp for the picked time into the preview and keeps it in the host's cache.
 */
public class TimeStampImageLoader implements DatePickedListener {
	final CalendarImageHost host;
	final Context context;
	final String path;
	final ImageView target;
	final boolean isPreinstall;
	final float scale;

	public TimeStampImageLoader(CalendarImageHost host, Context context, String path, ImageView target,
			boolean isPreinstall, float scale) {
		this.host = host;
		this.context = context;
		this.path = path;
		this.target = target;
		this.isPreinstall = isPreinstall;
		this.scale = scale;
	}

	@Override
	public void onDatePicked(PapeAbstractCalendarPicker picker, Calendar date) {
		loadStampCached(date.getTimeInMillis(), path, target, isPreinstall, -1);
	}

	public void loadStampCached(long time, String path, ImageView target, boolean isPreinstall, int option) {
		TextImageRenderer renderer = new TextImageRenderer(context, time, scale);
		if (isPreinstall) {
			renderer.loadTimestampFormat(path);
		} else {
			// 「ディレクトリ名/ファイル名」形式のパス
			String[] separatedPath = path.split("/");
			renderer.useFileBasePath(StampDao.getStampDirectory(context) + "/" + separatedPath[0]);
			renderer.loadFromFile(separatedPath[1] + ".json");
		}
		// An entry that is present and not empty is updated in place rather than replaced.
		if (host.imageCache == null || host.imageCache.isEmpty()) {
			host.imageCache = new BitmapEntry();
		}
		Bitmap bitmap = renderer.render();
		host.imageCache.update(bitmap, path, time, option);
		target.setImageBitmap(bitmap);
	}
}
