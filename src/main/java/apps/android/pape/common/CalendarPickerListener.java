package apps.android.pape.common;

import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

/**
 * カレンダーピッカーを使用するための実装を取り決めるインタフェース。
 * <p>This is an interface to negotiate implementation of calendar picker.</p>
 *
 */
public interface CalendarPickerListener {

    // Initialize at first time onClick.
    public abstract void setupViews(Context context, Calendar newCal, TextView view1, TextView view2, TextView view3);

    // Called when day is changed.
    public abstract void onDateChanged(Calendar newCal);

    // Called when button are clicked.
    public abstract void onButtonClicked(Calendar newCal, ClickedButton button);
}
