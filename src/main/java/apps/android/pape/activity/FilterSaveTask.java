/*
 * Saves the result first, then logs, and signals the UI last.
 */
package apps.android.pape.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import apps.android.drawpicture.library.BitmapUtils;

/**
 * Draws the shown photo through the colour adjustment and saves it as tmpPhoto/tmpFilter.png.
 */
class FilterSaveTask implements Runnable {

	final FilterActivity activity;

	FilterSaveTask(final FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Bitmap shown = this.activity.bokashiView.getBmp();
		final Bitmap result = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing through the view's paint bakes its colour adjustment into the new pixels and
		// leaves the shown bitmap unchanged.
		new Canvas(result).drawBitmap(shown, 0, 0, this.activity.bokashiView.getPaint());
		BitmapUtils.saveBitmapSync(result, Environment.getDataDirectory().getPath() + "/data/"
				+ this.activity.getPackageName() + "/tmpPhoto/tmpFilter.png", true);
		// Only the copy is recycled, once saveBitmapSync has returned; the shown bitmap still
		// belongs to the view.
		result.recycle();

		this.activity.logAllCorrections();
		// A filter is logged only when the shown bitmap is not the untouched source.
		if (shown != this.activity.sourceBitmap) {
			this.activity.logFilterApply(this.activity.filterAdapter.getItem(this.activity.selectedIndex).tag);
		}
		this.activity.notifyUi();
	}
}
