/*
 * Layout that judges whether the soft keyboard is open from how much height it is offered at
 * measure time, and reports changes to a ResultCallback. The context must be an Activity, because
 * onMeasure casts it to one.
 */
package apps.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * アプリケーションのソフトキーを検出するためのLayout
 */
public class DetectableSoftKeyLayout extends LinearLayout {
	/** ソフトキーボードの状態を保持するフラグ */
	private boolean isKeyboarkShown = false;
	/** リスナ */
	private ResultCallback listener;

	/**
	 * constructor
	 *
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public DetectableSoftKeyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * リスナー設定
	 * @param listener リスナ
	 */
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		Activity activity = (Activity) getContext();

		// アプリケーション画面サイズを判断
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int StatusBarHeight = rect.top;
		final int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		// 画面サイズとLayout領域サイズの差分からスクリーンキーボードの状態を判定
		int diffHeight = (displayHeight - StatusBarHeight) - height;
		// Example: display 1920, visible frame top 50 and measured height 1100 give a gap of 770,
		// which counts as shown. Gaps of 100 or less count as hidden.
		boolean stateShown = diffHeight > 100;
		// Fires only when the state flips, and the state is not tracked while no listener is set.
		if(listener != null && isKeyboarkShown != stateShown){
		    isKeyboarkShown = stateShown;
		    listener.onResult(isKeyboarkShown, diffHeight);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
