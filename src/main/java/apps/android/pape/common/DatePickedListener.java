/*
 * Callback carrying the picker view and the newly chosen date.
 */
package apps.android.pape.common;

import java.util.Calendar;

public interface DatePickedListener {
	public abstract void onDatePicked(PapeAbstractCalendarPicker view, Calendar newDate);
}
