package apps.android.pape.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The time stamp counterpart of PapeCalendarController: a picker controller for day, hour and
 * minute, an image loader and the rendered stamp.
 */
public class CalendarImageHost {
	CalendarPickerListener timeController;
	TimeStampImageLoader imageLoader;
	BitmapEntry imageCache;

	public CalendarPickerListener getTimeController() {
		if (timeController == null) {
			timeController = new CalendarPickerListener() {
				private TextView dayView;
				private TextView hourView;
				private TextView minuteView;

				@Override
				public void setupViews(Context context, Calendar date, TextView view1, TextView view2, TextView view3) {
					dayView = view1;
					hourView = view2;
					minuteView = view3;
				}

				@Override
				public void onDateChanged(Calendar date) {
					dayView.setText(String.format("%02d/%02d", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
					hourView.setText(String.format("%02d", date.get(Calendar.HOUR_OF_DAY)));
					minuteView.setText(String.format("%02d", date.get(Calendar.MINUTE)));
				}

				@Override
				public void onButtonClicked(Calendar date, ClickedButton button) {
					switch (button) {
					case LEFT_UP:
						date.add(Calendar.DATE, 1);
						break;
					case LEFT_DOWN:
						date.add(Calendar.DATE, -1);
						break;
					case MID_UP:
						date.add(Calendar.HOUR_OF_DAY, 1);
						break;
					case MID_DOWN:
						date.add(Calendar.HOUR_OF_DAY, -1);
						break;
					case RIGHT_UP:
						date.add(Calendar.MINUTE, 1);
						break;
					case RIGHT_DOWN:
						date.add(Calendar.MINUTE, -1);
						break;
					}
				}
			};
		}
		return timeController;
	}

	/**
	 * Built once; later calls return the first loader.
	 */
	public TimeStampImageLoader getImageLoader(Context context, String path, ImageView target, boolean isPreinstall, float scale) {
		if (imageLoader == null) {
			imageLoader = new TimeStampImageLoader(this, context, path, target, isPreinstall, scale);
		}
		return imageLoader;
	}

	/**
	 * The index of the stamp being changed, or -1 for a new one.
	 */
	public int getStampIndex() {
		return imageCache == null ? -1 : imageCache.getIndex();
	}

	public BitmapEntry getStamp() {
		return imageCache;
	}

	/**
	 * Inactive drops the rendered stamp without recycling it, since the canvas now holds it.
	 */
	public void setActive(boolean active) {
		if (!active && imageCache != null) {
			imageCache.release(false);
		}
	}
}
