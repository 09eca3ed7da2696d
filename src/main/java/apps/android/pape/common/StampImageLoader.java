/*
 * Renders a stamp image for a picked date, shows it in an ImageView and keeps the result in the
 * controller's shared cache. Each pick builds a new TextImageRenderer from the context, the date
 * in milliseconds and the stored scale. The rendered bitmap is stored in the owner's BitmapEntry
 * before it is shown.
 */
package apps.android.pape.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import apps.android.pape.dao.json.StampDao;

import java.util.Calendar;

public class StampImageLoader implements DatePickedListener {
	final String path;
	final ImageView target;
	final boolean isDirect;
	final PapeCalendarController owner;
	final Context context;
	final float scale;

	public StampImageLoader(final PapeCalendarController owner, final Context ctx, final String Path,
			final ImageView Target, final boolean IsDaystampFormat,
			final float ZoomScale) {
		super();
		this.owner = owner;
		this.path = Path;
		this.target = Target;
		this.isDirect = IsDaystampFormat;
		this.context = ctx;
		this.scale = ZoomScale;
	}

	@Override
	public void onDatePicked(final PapeAbstractCalendarPicker Picker, final Calendar Date) {
		this.loadImage(Date.getTimeInMillis(), this.path, this.target, this.isDirect);
	}

	public void loadImage(final long Date, final String Path,
			final ImageView Target, final boolean IsDaystampFormat) {
		// -1 is the option stored with the bitmap when the caller gives none.
		this.loadImageWithOptions(Date, Path, Target, IsDaystampFormat, -1);
	}
	
	public void loadImageWithOptions(final long Date, final String Path,
			final ImageView Target, final boolean IsDaystampFormat,
			final int option) {
		final TextImageRenderer renderer = new TextImageRenderer(this.context, Date, this.scale);
		if (IsDaystampFormat) {
			renderer.loadDaystampFormat(Path);
		} else {
			// 「ディレクトリ名/ファイル名」形式のパスを分割する
			final String[] separatedPath = Path.split("/");
			renderer.useFileBasePath(StampDao.getStampDirectory(this.context) + "/" + separatedPath[0]);
			renderer.loadFromFile(separatedPath[1] + ".json");
		}
		
		// A null or empty cache is replaced by a new BitmapEntry before the update, so the owner's
		// imageCache field can change here.
		if (this.owner.imageCache == null || this.owner.imageCache.isEmpty()) {
			this.owner.imageCache = new BitmapEntry();
		}
		final Bitmap renderedBitmap = renderer.render();
		this.owner.imageCache.update(renderedBitmap, Path, Date, option);
		Target.setImageBitmap(renderedBitmap);
	}
}
