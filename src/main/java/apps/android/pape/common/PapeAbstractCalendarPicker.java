/*
 * A compound view that inflates include_calendar_picker and holds one Calendar, which the six up
 * and down buttons change through a CalendarPickerListener. After each button press, updateValue
 * first lets that listener refresh the labels through onDateChanged and then passes the Calendar
 * to the DatePickedListener. The OK button and the sample image go to the OK listener. The cancel
 * area stays hidden until a cancel listener is set. Clicks do nothing until
 * setCalendarControllListener has been called.
 */
package apps.android.pape.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.android.pape.R;

import java.util.Calendar;
import java.util.Date;

/**
 * カレンダーピッカー
 *
 */
public class PapeAbstractCalendarPicker extends LinearLayout implements View.OnClickListener {
	/**
	 * Created in init and replaced by a clone in setCalendar; the controller listener changes this
	 * instance in place.
	 */
	private Calendar mCalendar = null;
	private DatePickedListener mOnCalendarChangedListener = null;
	private Context mContext = null;
	private CalendarPickerListener mCalendarControllListener = null;
	private ButtonClickListener mOnOKClickListener = null;
	private ViewClickListener mOnCalcelClickListener = null;

	public PapeAbstractCalendarPicker(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PapeAbstractCalendarPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public void setOnCalendarChangedListener(DatePickedListener listener) {
		mOnCalendarChangedListener = listener;
	}

	public void removeOnCalendarChangedListener() {
		mOnCalendarChangedListener = null;
	}

	private void notifyDateChanged() {
		if(mOnCalendarChangedListener != null)
			mOnCalendarChangedListener.onDatePicked(this, mCalendar);
	}

	public void setCalendarControllListener(CalendarPickerListener listener) {
		mCalendarControllListener = listener;
		// The listener is used at once, so it must not be null; it gets the picker's own Calendar
		// and its three labels.
		mCalendarControllListener.setupViews(mContext, mCalendar, 
				(TextView)findViewById(R.id.textView1), 
				(TextView)findViewById(R.id.textView2),
				(TextView)findViewById(R.id.textView3));
		// Shows the current date in the labels as soon as the controller is attached.
		updateValue();
	}
	
	public void setOnOKClickListener(ButtonClickListener listener) {
		mOnOKClickListener = listener;
	}
	
	public void setOnCalcelClickListener(ViewClickListener listener) {
		// A null listener is ignored, so this method can show the cancel area but never hide it
		// again.
		if(listener != null) {
			mOnCalcelClickListener = listener;
			findViewById(R.id.linearLayoutCancel).setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout makes the inflated buttons children of it, which the
		// findViewById calls below rely on.
		inflater.inflate(R.layout.include_calendar_picker, this, true);
		findViewById(R.id.button00).setOnClickListener(this);
		findViewById(R.id.button01).setOnClickListener(this);
		findViewById(R.id.button10).setOnClickListener(this);
		findViewById(R.id.button11).setOnClickListener(this);
		findViewById(R.id.button20).setOnClickListener(this);
		findViewById(R.id.button21).setOnClickListener(this);
		findViewById(R.id.buttonOK).setOnClickListener(this);
		findViewById(R.id.imageViewSample).setOnClickListener(this);
        View btnCancel = findViewById(R.id.linearLayoutCancel);
		// Stays hidden until setOnCalcelClickListener gets a listener that is not null.
		btnCancel.setVisibility(View.GONE);
		btnCancel.setOnClickListener(this);
		// Listeners are still null here, so the updateValue call below changes nothing; the first
		// real refresh comes from setCalendarControllListener.
		mCalendar = Calendar.getInstance();
		updateValue();
	}

	private void updateValue() {
		if(null != mCalendarControllListener) {
			mCalendarControllListener.onDateChanged(mCalendar);
		}
		notifyDateChanged();
	}

	/**
	 * カレンダーオブジェクトをセット
	 * @param calendar カレンダーオブジェクト
	 */
	public void setCalendar(Calendar calendar) {
		// The clone stops any later changes to the caller's Calendar from reaching the picker.
		mCalendar = (Calendar) calendar.clone();
		updateValue();
	}

	/**
	 * 日付取得
	 * @return 日付
	 */
	public Date getDate() {
		return mCalendar.getTime();
	}

	/**
	 * ミリ秒単位の時刻取得
	 * @return ミリ秒単位の時刻
	 */
	public long getTimeInMillis() {
		return mCalendar.getTimeInMillis();
	}

    public ImageView getSampleImageView() {
       return (ImageView) findViewById(R.id.imageViewSample);
    }

	@Override
	public void onClick(View view) {
		// Without a controller, every click is dropped, including OK and cancel.
		if(null == mCalendarControllListener) {
			Log.e("PapeCalendarPicker", "CalendarControllListener is NULL");
			return;
		}
		// Cancel and OK also leave this true, so they too refresh the labels and notify the date
		// listener; only ids not listed here skip the update.
		boolean updateRequire = true;
		switch(view.getId()) {
		case R.id.linearLayoutCancel:
			if(null != mOnCalcelClickListener)
				mOnCalcelClickListener.onClick(view);
			break;
		case R.id.buttonOK:
		case R.id.imageViewSample:
			if(null != mOnOKClickListener)
				mOnOKClickListener.onClick(view);
			break;
		case R.id.button00:
			mCalendarControllListener.onButtonClicked(mCalendar, ClickedButton.LEFT_UP);
			break;
		case R.id.button01:
			mCalendarControllListener.onButtonClicked(mCalendar, ClickedButton.LEFT_DOWN);
			break;
		case R.id.button10:
			mCalendarControllListener.onButtonClicked(mCalendar, ClickedButton.MID_UP);
			break;
		case R.id.button11:
			mCalendarControllListener.onButtonClicked(mCalendar, ClickedButton.MID_DOWN);
			break;
		case R.id.button20:
			mCalendarControllListener.onButtonClicked(mCalendar, ClickedButton.RIGHT_UP);
			break;
		case R.id.button21:
			mCalendarControllListener.onButtonClicked(mCalendar, ClickedButton.RIGHT_DOWN);
			break;
		default:
			updateRequire = false;
			break;
		}

		if(updateRequire) {
			updateValue();
		}
	}
	
}
