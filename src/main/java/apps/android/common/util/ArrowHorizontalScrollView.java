/*
 * Horizontal scroll view that, after its normal drawing, overlays arrow images at its edges while
 * more than 40 px of content is hidden on that side.
 */
package apps.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 左右端に▶＜マークが出るようにした横スクロールビュー
 */
public class ArrowHorizontalScrollView extends HorizontalScrollView {

	/** ボーダーの幅 */
	protected final static int borderWidth = 0;

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ArrowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public ArrowHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * constructor
	 * @param context
	 */
	public ArrowHorizontalScrollView(Context context) {
		super(context);
	}

	/* (非 Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int offset = computeHorizontalScrollOffset();
		final int range = computeHorizontalScrollRange();
		final int _width = getWidth();
		// Pixels of content beyond the right edge. With range 1000, width 400 and offset 100 this
		// is 500.
		final int restrange = range - (_width + offset);

		// 線引き
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.appwidget_bg_color));
		paint.setStrokeWidth(borderWidth);

		if(40 < offset){
			// The canvas is in content coordinates, so drawing at x = offset pins the image to the
			// visible left edge, 20 px from the top.
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.detail_move_arrow_frnt), offset, 20, null);
		}
		if(40 < restrange){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.detail_move_arrow_back);
			// Right-aligned, so the image ends at the visible right edge, offset + width.
			canvas.drawBitmap(bitmap, _width + offset - bitmap.getWidth(), 20, null);
		}
}
}
