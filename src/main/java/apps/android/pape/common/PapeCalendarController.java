/*
 * Holds shared state for one calendar screen: a field updater and an image loader that are each
 * built lazily, and the BitmapEntry cache that the loader replaces and fills.
 */
package apps.android.pape.common;

import android.content.Context;
import android.widget.ImageView;

public class PapeCalendarController {
	CalendarFieldUpdater calendarPickerListener;
	StampImageLoader imageTask;
	BitmapEntry imageCache;

	public PapeCalendarController() {
		super();
		this.calendarPickerListener = null;
		this.imageTask = null;
		this.imageCache = null;
	}
	
	public BitmapEntry getImageCache() {
		return this.imageCache;
	}
	
	public void setImageCacheEnabled(final boolean Flg) {
		if (this.imageCache != null) {
			this.imageCache.release(Flg);
		}
	}
	
	public int getImageCacheSize() {
		// -1 means no cache exists yet; otherwise this returns the cache's getIndex() value.
		return this.imageCache == null ? -1 : this.imageCache.getIndex();
	}

	/**
	 * CalendarPickerListenerを返す。未生成の場合は生成する
	 */
	public CalendarPickerListener getCalendarPickerListener() {
		if (this.calendarPickerListener == null) {
			this.calendarPickerListener = new CalendarFieldUpdater(this);
		}
		return this.calendarPickerListener;
	}
	
	/**
	 * StampImageLoaderを返す。未生成の場合は生成する
	 */
	public StampImageLoader loadImage(final Context ctx, final String Path, final ImageView Target,
			final boolean IsDaystampFormat, final float ZoomScale) {
		// The loader is built only once; later calls return that loader and ignore their own
		// arguments.
		if (this.imageTask == null) {
			this.imageTask = new StampImageLoader(this, ctx, Path, Target, IsDaystampFormat, ZoomScale);
		}
		return this.imageTask;
	}
}
