/*
 * Builds a horizontally scrolling strip of square color views inside one LinearLayout. Each chip
 * stores its color as an Integer tag, and the shared onClick reads it back for the listener.
 */
package apps.android.pape.activity.papeeditactivity.widget;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of colour chips; a tap hands the chip's colour to the listener.
 */
public class ColorPalette extends HorizontalScrollView implements View.OnClickListener {

	private final LinearLayout chips;
	private OnItemClickListener listener;

	public ColorPalette(Context context) {
		super(context);
		chips = new LinearLayout(context);
		addView(chips);
	}

	public void addColorChip(int[] colors) {
		// Chips are 40 dp square, so at density 2.0 they are 80 px; the 4 px margins are not
		// scaled.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		for (int color : colors) {
			View chip = new View(getContext());
			chip.setBackgroundColor(color);
			chip.setTag(Integer.valueOf(color));
			chip.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(4, 4, 4, 4);
			chips.addView(chip, lp);
		}
	}

	public void setOnClickColorItemListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored.
		if (listener != null) {
			listener.onClick(v, ((Integer) v.getTag()).intValue());
		}
	}
}
