package apps.android.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * サイズ変化後にコールバックを返すRelativeLayout
 */
public class SizeChangeListenRelative extends RelativeLayout {
	// イベントリスナ
	private CompletionListener sizeChangedEventListener;

	/**
	 * @param context the Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public SizeChangeListenRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context the Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 */
	public SizeChangeListenRelative(Context context) {
		super(context);
	}

	/**
	 * サイズ変化完了のリスナをセットします。
	 *
	 * @param listener コールバック
	 */
	public void setSizeChangedListener(CompletionListener listener){
		this.sizeChangedEventListener = listener;
	}

	/* 
	 * (非 Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// リスナが指定されている場合、コールバック
		if(sizeChangedEventListener != null){
			// Fires on every size change, including the first layout; the sizes themselves are not
			// passed on.
			sizeChangedEventListener.onComplete();
		}
	}

	/**
	 * サイズ変化処理を通しに呼ぶメソッドです。
	 */
	public void doSizeChanged(){
		// Lets callers trigger the callback without a real resize; the -1 sizes are never read.
		onSizeChanged(-1, -1, -1, -1);
	}
}
