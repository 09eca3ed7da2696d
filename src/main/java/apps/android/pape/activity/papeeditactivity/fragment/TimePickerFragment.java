/*
 * Builds the date and time stamp picker screen. newInstance packs the stamp number, preinstall
 * flag, time and index into arguments. onCreateView unpacks them, creates a
 * PapeAbstractCalendarPicker set to that time, and connects it to a fresh CalendarImageHost, whose
 * time controller and image loader receive the picker's calendar events. The OK button goes to
 * TimeStampClickListener. The preview image is loaded once from cache before the picker view is
 * returned as this fragment's view.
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

import apps.android.pape.common.CalendarImageHost;
import apps.android.pape.common.PapeAbstractCalendarPicker;
import apps.android.pape.common.TimeStampImageLoader;

import java.util.Calendar;

public class TimePickerFragment extends EditSubMenuFragment {

    /**
     * A new helper replaces this one on every onCreateView.
     */
    CalendarImageHost calendarHelper;

    public static TimePickerFragment newInstance(String stampNumber, boolean isPreinstall, long timeInMillis, int dateStampIndex){
        Bundle timePickerOptions = new Bundle();
        timePickerOptions.putString("stamp_number", stampNumber);
        timePickerOptions.putBoolean("is_preinstall", isPreinstall);
        timePickerOptions.putLong("time_in_millis",timeInMillis);
        timePickerOptions.putInt("date_stamp_index",dateStampIndex);

        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(timePickerOptions);

        return fragment;
    }

    /**
     * Reads the default display's metrics; density is dpi divided by 160, so a 320 dpi screen
     * gives 2.0.
     */
    protected float getDensity(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle timePickerOptions = getArguments();

        String stampNumber = timePickerOptions.getString("stamp_number");
        boolean isPreinstall = timePickerOptions.getBoolean("is_preinstall");
        long timeInMillis = timePickerOptions.getLong("time_in_millis");
        // The value stored under date_stamp_index is passed to loadStampCached as the old radio
        // button id.
        int oldRadioButtonResId = timePickerOptions.getInt("date_stamp_index");

        FragmentActivity activity = getActivity();

        PapeAbstractCalendarPicker picker = new PapeAbstractCalendarPicker(activity);

        calendarHelper = new CalendarImageHost();

        picker.setCalendarControllListener(calendarHelper.getTimeController());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // Calendar.getInstance uses the default time zone and locale, and the picker starts at the
        // time given to newInstance.
        picker.setCalendar(calendar);

        TimeStampImageLoader downloadHelper =
                calendarHelper.getImageLoader(activity, stampNumber, (ImageView) picker.findViewById(2131558832), isPreinstall, getDensity(getActivity()));

        // The same loader object draws the first image and also receives later calendar changes.
        picker.setOnCalendarChangedListener(downloadHelper);

        picker.setOnOKClickListener(new TimeStampClickListener(this));


        // Draws the preview for the starting time into the same image view that was handed to
        // getImageLoader.
        downloadHelper.loadStampCached(timeInMillis, stampNumber, (ImageView) picker.findViewById(2131558832), isPreinstall, oldRadioButtonResId);
        // Both views carry the stamp number as their tag, for whichever code later reads it back
        // from the view.
        picker.findViewById(2131558831).setTag(stampNumber);
        picker.findViewById(2131558832).setTag(stampNumber);

        return picker;
    }

}
