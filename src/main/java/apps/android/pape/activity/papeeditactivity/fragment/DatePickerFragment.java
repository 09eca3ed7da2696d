/*
 * Shows a calendar picker for a date stamp with a live preview of the stamp image. newInstance
 * packs the stamp number, preinstall flag, time and date stamp index into the arguments, and
 * onCreateView reads them back, so the fragment must be created through newInstance. A
 * PapeCalendarController links the picker to a StampImageLoader that draws the preview. OK clicks
 * go to a DayStampClickListener.
 */
package apps.android.pape.activity.papeeditactivity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.android.pape.R;
import apps.android.pape.common.PapeAbstractCalendarPicker;
import apps.android.pape.common.PapeCalendarController;
import apps.android.pape.common.StampImageLoader;

import java.util.Calendar;

public class DatePickerFragment extends EditSubMenuFragment {

	PapeCalendarController controller;

	public static DatePickerFragment newInstance(String stampNumber,
			boolean isPreinstall, long timeInMillis, int dateStampIndex) {

		Bundle bundle = new Bundle();
		bundle.putString("stamp_number", stampNumber);
		bundle.putBoolean("is_preinstall", isPreinstall);
		bundle.putLong("time_in_millis", timeInMillis);
		bundle.putInt("date_stamp_index", dateStampIndex);

		DatePickerFragment fragment = new DatePickerFragment();

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Returns the display's scale factor, for example 2.0 on a 320 dpi screen, which is passed to
	 * loadImage below.
	 */
	protected float getScreenDensity(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		return metrics.density;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = getArguments();

		String stampNumber = bundle.getString("stamp_number");

		boolean isPreinstall = bundle.getBoolean("is_preinstall");

		long timeInMillis = bundle.getLong("time_in_millis");

		int dateStampIndex = bundle.getInt("date_stamp_index");

		FragmentActivity activity = getActivity();

		PapeAbstractCalendarPicker calendarPicker = new PapeAbstractCalendarPicker(
				activity);

		controller = new PapeCalendarController();

		calendarPicker.setCalendarControllListener(controller
				.getCalendarPickerListener());

		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(timeInMillis);

		calendarPicker.setCalendar(calendar);

		StampImageLoader imageLoader = controller.loadImage(activity,
				stampNumber,
				(ImageView) calendarPicker
						.findViewById(R.id.imageViewSample),
				isPreinstall, getScreenDensity(getActivity()));

		// The loader returned by loadImage doubles as the calendar-change listener, so calendar
		// changes reach the same object that draws the preview.
		calendarPicker.setOnCalendarChangedListener(imageLoader);

		calendarPicker.setOnOKClickListener(new DayStampClickListener(this));

		// Draws the first preview right away for the starting time and dateStampIndex, before any
		// calendar change happens.
		imageLoader.loadImageWithOptions(timeInMillis, stampNumber,
				(ImageView) calendarPicker
						.findViewById(R.id.imageViewSample),
				isPreinstall, dateStampIndex);

		// Both views carry the stamp number as their tag, so whoever handles them can read which
		// stamp they belong to.
		calendarPicker.findViewById(R.id.buttonOK).setTag(
				stampNumber);
		calendarPicker.findViewById(R.id.imageViewSample).setTag(
				stampNumber);
		
		return calendarPicker;
	}
}
