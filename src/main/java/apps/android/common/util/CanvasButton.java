/*
 * Button that draws an extra line of bold white text over its normal content, tilted and scaled by
 * the factor passed to setCanvasText. Until that call the factor is 0, so the text is drawn at
 * size 0.
 */
package apps.android.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * キャンバス部分にテキストを入れる時に使用する
 *
 */
public class CanvasButton extends Button {

	/** 矢印などに表示させるテキスト */
	private String canvasText = "";

	/** 端末デバイス毎の縮小サイズ倍率 */
	private float layoutDpBase;

	/**
	 * @param context
	 */
	public CanvasButton(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public CanvasButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * キャンバス内に表示させるテキストを設定
	 *
	 * @param text	テキスト
	 * @param base	縮小サイズ倍率
	 */
	public void setCanvasText(String text, float base) {
		canvasText = text;
		layoutDpBase = base;
	}

	/* (非 Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// テキストの設定
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(15 * layoutDpBase);
		paint.setColor(Color.WHITE);

		// Rotates 18 degrees counterclockwise about the top-left corner, so the coordinates below
		// are measured along the tilted axes.
		canvas.rotate(-18, 0, 0);
		float width = paint.measureText(canvasText);

		// Example: factor 2, view width 100 and text width 40 give x = 8 + 30 = 38 and y = height
		// - 10.
		canvas.drawText(canvasText, 4 * layoutDpBase + ((getWidth() - width) / 2), getHeight() - (5 * layoutDpBase), paint);
	}
}
