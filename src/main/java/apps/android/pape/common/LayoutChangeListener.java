/*
 * Callback reporting new bottom and top values and whether each one changed.
 */
package apps.android.pape.common;

import android.content.Context;

/**
 * Viewレイアウト変更イベント。
 * 
 */
public interface LayoutChangeListener {
	public abstract void onLayoutChanged(int bottom, int top, boolean bottomChanged,
			boolean topChanged, Context context);
}
