/*
 * Dialog built with the FramelessDialog style whose window, on creation, wraps its content in
 * width and fills its parent in height.
 */
package apps.android.common.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * 枠なしダイアログ
 *
 */
public class FramelessDialog extends Dialog {

	/**
	 * @param context
	 */
	public FramelessDialog(Context context) {
		super(context, R.style.FramelessDialog);
	}

	/* (非 Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
