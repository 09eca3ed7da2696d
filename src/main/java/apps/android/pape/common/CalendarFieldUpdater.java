/*
 * Shows a Calendar's date in three labels arranged in the device locale's year, month and day
 * order, and steps one field when an up or down button in one of three columns is pressed.
 * setupViews reads the locale's field order and short month names and binds each label to a field.
 * onDateChanged writes the month, day and year into the bound labels, and onButtonClicked changes
 * the field shown in the pressed button's column. setupViews must run before either callback,
 * because until then the order and the views are null.
 */
package apps.android.pape.common;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class CalendarFieldUpdater implements CalendarPickerListener {
	private TextView monthView;
	private TextView dayView;
	private TextView yearView;
	/**
	 * Locale order of 'd', 'M' and 'y' from DateFormat.getDateFormatOrder; index 0 is the left
	 * column, 1 the middle and 2 the right.
	 */
	private char[] fieldOrder;
	private String[] shortMonths;
	final PapeCalendarController owner;

	public CalendarFieldUpdater(final PapeCalendarController owner) {
		super();
		this.owner = owner;
		this.fieldOrder = null;
		this.shortMonths = null;
		this.monthView = null;
		this.dayView = null;
		this.yearView = null;
	}

	@Override
	public void setupViews(final Context ctx, final Calendar Date,
			final TextView Label0, final TextView Label1, final TextView Label2) {
		// 端末ロケールに応じて年月日の並び順を取得する
		this.fieldOrder = DateFormat.getDateFormatOrder(ctx);
		// 月の短縮表記を取得する
		this.shortMonths = new DateFormatSymbols().getShortMonths();
		// 各TextViewに割り当て
		this.assignView(Label0, this.fieldOrder[0]);
		this.assignView(Label1, this.fieldOrder[1]);
		this.assignView(Label2, this.fieldOrder[2]);
	}

	@Override
	public void onDateChanged(final Calendar Date) {
		// Calendar.MONTH is zero-based, so January reads shortMonths[0].
		this.monthView.setText(this.shortMonths[Date.get(Calendar.MONTH)]);
		this.dayView.setText(String.valueOf(Date.get(Calendar.DAY_OF_MONTH)));
		this.yearView.setText(String.valueOf(Date.get(Calendar.YEAR)));
	}

	@Override
	public void onButtonClicked(final Calendar Date, final ClickedButton Button) {
		// Buttons change the Calendar in place; the labels change only when onDateChanged is next
		// called. With the order {'M','d','y'}, LEFT_UP adds a month and RIGHT_DOWN subtracts a
		// year.
		switch (Button) {
		case LEFT_UP:
			this.incrementField(Date, this.fieldOrder[0]);
			break;
		case LEFT_DOWN:
			this.decrementField(Date, this.fieldOrder[0]);
			break;
		case MID_UP:
			this.incrementField(Date, this.fieldOrder[1]);
			break;
		case MID_DOWN:
			this.decrementField(Date, this.fieldOrder[1]);
			break;
		case RIGHT_UP:
			this.incrementField(Date, this.fieldOrder[2]);
			break;
		case RIGHT_DOWN:
			this.decrementField(Date, this.fieldOrder[2]);
			break;
		}
	}

	/**
	 * A char other than 'y', 'M' or 'd' leaves the label unbound.
	 */
	private void assignView(final TextView Label, final char FieldName) {
		if ('y' == FieldName) { // year
			this.yearView = Label;
		} else if ('M' == FieldName) { // month
			this.monthView = Label;
		} else if ('d' == FieldName) { // day
			this.dayView = Label;
		}
	}

	private void decrementField(final Calendar Date, final char FieldName) {
		if ('y' == FieldName) { // year
			this.decrementYear(Date);
		} else if ('M' == FieldName) { // month
			this.decrementMonth(Date);
		} else if ('d' == FieldName) { // day
			this.decrementDay(Date);
		}
	}

	private void incrementField(final Calendar Date, final char FieldName) {
		if ('y' == FieldName) { // year
			this.incrementYear(Date);
		} else if ('M' == FieldName) { // month
			this.incrementMonth(Date);
		} else if ('d' == FieldName) { // day
			this.incrementDay(Date);
		}
	}

	private void decrementYear(final Calendar Date) {
		try {
			// Years wrap within 1900 to 2100: stepping down from 1900 or any earlier year sets
			// 2100, and stepping up from 2100 or later sets 1900.
			if (Date.get(Calendar.YEAR) <= 1900) {
				Date.set(Calendar.YEAR, 2100);
			} else {
				Date.add(Calendar.YEAR, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void incrementYear(final Calendar Date) {
		try {
			if (Date.get(Calendar.YEAR) >= 2100) {
				Date.set(Calendar.YEAR, 1900);
			} else {
				Date.add(Calendar.YEAR, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void decrementMonth(final Calendar Date) {
		try {
			// Only the year steps wrap. Month and day steps go through Calendar.add, which carries
			// into the year, so December plus one month becomes January of the next year. Any
			// exception is only printed.
			Date.add(Calendar.MONTH, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void incrementMonth(final Calendar Date) {
		try {
			Date.add(Calendar.MONTH, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void decrementDay(final Calendar Date) {
		try {
			Date.add(Calendar.DATE, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void incrementDay(final Calendar Date) {
		try {
			Date.add(Calendar.DATE, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
