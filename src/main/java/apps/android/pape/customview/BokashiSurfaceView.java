/*
 * Draws a bitmap on a SurfaceView over an optional background and can overlay a zoomable crop of a
 * separately supplied blur bitmap. setSize has to run first, because it fixes the scale range and
 * computes dstRect, which every draw path and updateBokashiRect rely on. A pinch through
 * scaleListener changes scale within that range, recomputes the crop rectangle and redraws with
 * the overlay, while drawSurface and drawWithBmp redraw without it. The paint, whose color filter
 * comes from setCmx, is applied to the main bitmap.
 */
package apps.android.pape.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BokashiSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private Bitmap bmp = null;
	private Bitmap backgroundBmp = null;
	private Rect srcRect = null;
	private Rect dstRect = null;
	private Rect backgroundSrcRect = null;
	private Rect backgroundDstRect = null;
	private Paint paint = null;
	/**
	 * Blur image. Its region bokashiRect is stretched over dstRect in drawWithBokashi.
	 */
	private Bitmap bokashiBmp = null;
	private int bokashiWidth = 0;
	private int bokashiHeight = 0;
	private Rect bokashiRect = null;
	/**
	 * minScale is zero until setSize runs, so scale and maxScale also start at zero.
	 */
	float minScale = 0.0f;
	float scale = minScale;
	float maxScale = minScale * 3.0f;
	private float startX = 0.0f;
	private float startY = 0.0f;
	/**
	 * This offset is added to the crop position in updateBokashiRect and to the start point in
	 * setStartPoint.
	 */
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	
	private float centerX = 0.0f;
	private float centerY = 0.0f;
	public boolean enable = false;
	
	public BokashiSurfaceView(
			Context context,
			AttributeSet attrs
	) {
		super(context, attrs);
		
		getHolder().addCallback(this);
		paint = new Paint();
	}
	
	/**
	 * Viewのサイズ・Bitmapの大きさをセットします。
	 * @param width 表示用Bitmapの幅
	 * @param height 表示用Bitmapの高さ
	 * @param displayWidth Viewの幅
	 * @param displayHeigth Viewの高さ
	 * @param density 密度
	 */
	public void setSize(
			int width,
			int height,
			int displayWidth,
			int displayHeigth,
			float density
	) {
		// minScale is a third of the view width in dp. At 1080 px and density 3.0 it is 120, which
		// gives maxScale 360 and getScale() 1.0 until a pinch.
		minScale = (float)displayWidth / (float)3 / density;
		scale = minScale;
		maxScale = minScale * 3.0f;
		srcRect = new Rect(0, 0, width, height);
		// The vertical margin uses the display metrics density, not the density argument.
		int padding = (int)(10 * getResources().getDisplayMetrics().density);
		// A bitmap that fits the view minus top and bottom padding is drawn at its own size,
		// centered horizontally with its top at padding.
		if (
				width <= (displayWidth + 0)
				&&
				height <= (displayHeigth - padding * 2)
		) {
			dstRect =
					new Rect(
							(displayWidth - width) / 2,
							padding,
							Math.min(displayWidth, (displayWidth + width) / 2),
							Math.min((displayHeigth), height + padding));
		} else {
			// Otherwise the bitmap is shrunk by the smaller axis ratio so its aspect is kept. For
			// a 2000x1000 bitmap in a 1000x1000 view with padding 20, ratioW is 0.5 and ratioH is
			// 0.96, so dstRect becomes (0, 20, 1000, 520).
			int useMaxWidth = displayWidth + 0;
			int useMaxHeight = displayHeigth - padding * 2;
			float ratioW = (float)useMaxWidth / (float)width;
			float ratioH = (float)useMaxHeight / (float)height;
			int fixWidth = 0;
			int fixHeight = 0;
			if (ratioW < ratioH) {
				fixWidth = useMaxWidth;
				fixHeight = (int)( (float)height * ratioW );
			} else {
				fixHeight = useMaxHeight;
				fixWidth = (int)( (float)width * ratioH );
			}
			dstRect =
					new Rect(
							(displayWidth - fixWidth) / 2,
							padding,
							Math.min(displayWidth, (fixWidth + displayWidth) / 2),
							Math.min((displayHeigth), fixHeight + padding));
		}
		// The background rectangles are computed only if a background bitmap was already supplied,
		// so setBackgroundBmp needs to be called before setSize.
		if (
				backgroundBmp != null
				&&
				!backgroundBmp.isRecycled()
		) {
			backgroundSrcRect =
					new Rect(0, 0, backgroundBmp.getWidth(), backgroundBmp.getHeight());
			backgroundDstRect =
					new Rect(0, 0, displayWidth, displayHeigth);
		}
		centerX = dstRect.width() / 2.0F;
		centerY = dstRect.height() / 2.0F;
	}
	/**
	 * ボカシの中心比率を取得します。
	 * @return
	 */
	public PointF getCenterScale() {
		// After setSize, centerX and centerY are half of dstRect's size, so each component works
		// out to scale / 2.
		return new PointF((centerX * scale) / ((float)dstRect.width()), (centerY * scale) / ((float)dstRect.height()));
	}
	/**
	 * 拡大率を取得します。
	 * @return
	 */
	public float getScale() {
		// Zoom relative to the smallest allowed scale, ranging from 1.0 up to 3.0.
		return scale / minScale;
	}
	/**
	 * 有効か否かを設定します。
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	/**
	 * 有効か否かを取得します。
	 * @return
	 */
	public boolean getEnable() {
		return this.enable;
	}
	/**
	 * 表示に使用しているBitmapを取得します。
	 * @return
	 */
	public Bitmap getBmp() {
		return this.bmp;
	}
	/**
	 * 表示に使用しているPaintを取得します。
	 * @return
	 */
	public Paint getPaint() {
		return paint;
	}
	/**
	 * 表示に使用しているBitmapを設定します。
	 * @param bmp
	 */
	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}
	/**
	 * パターン表示に使用するBitmapを設定します。
	 * @param paternBitmap
	 */
	public void setBackgroundBmp(Bitmap paternBitmap) {
		this.backgroundBmp = paternBitmap;
	}
	/**
	 * サーフェイスに画像を再描画します。
	 */
	public void drawSurface() {
		Canvas canvas = getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		if (
				backgroundBmp != null
				&&
				!backgroundBmp.isRecycled()
		) {
			// A square background is tiled across the view, and any other shape is stretched to
			// fill it.
			if (
					backgroundBmp.getWidth()
					==
					backgroundBmp.getHeight()
			) {
				Paint backGroundPaint = new Paint();
				backGroundPaint.setShader(
						new BitmapShader(
								backgroundBmp,
								BitmapShader.TileMode.REPEAT,
								BitmapShader.TileMode.REPEAT));
				canvas.drawRect(backgroundDstRect,
						backGroundPaint);
			} else {
				canvas.drawBitmap(
						backgroundBmp,
						backgroundSrcRect,
						backgroundDstRect,
						(Paint) null);
			}
		}
		if (
				bmp != null
				&&
				!bmp.isRecycled()
		) {
			canvas.drawBitmap(bmp, srcRect, dstRect, paint);
		}
		getHolder().unlockCanvasAndPost(canvas);
	}
	/**
	 * 指定した画像でサーフェイスを一時的に再描画します。
	 * @param customBitmap 描画する画像
	 */
	public void drawWithBmp(Bitmap customBitmap) {
		// Swaps in the given bitmap and a null paint, so the image is drawn without the color
		// filter, then restores both fields.
		Bitmap oldBmp = bmp;
		Paint oldPaint = paint;
		bmp = customBitmap;
		paint = null;
		this.drawSurface();
		bmp = oldBmp;
		paint = oldPaint;
	}
	/**
	 * ボカシ部分に該当する画像を設定します。
	 * @param blurBitmap
	 */
	public void setBmpBokashiCircle(Bitmap blurBitmap) {
		// Requires a non-null bitmap and a prior setSize, because updateBokashiRect reads dstRect.
		bokashiBmp = blurBitmap;
		bokashiWidth = bokashiBmp.getWidth();
		bokashiHeight = bokashiBmp.getHeight();
		updateBokashiRect();
	}
	
	public void setStartPoint(float startX, float startY) {
		// Maps a view coordinate to bitmap units by dividing by scale and adding the current
		// offset.
		this.startX = offsetX + startX / scale;
		this.startY = offsetY + startY / scale;
	}
	
	/**
	 * The crop is dstRect's size divided by scale, centered in the blur bitmap, shifted by the
	 * offset and rounded with +0.5. For a 1000x500 dstRect, scale 120 and a 100x100 blur bitmap
	 * with zero offset, the crop is (46, 48, 54, 52). A larger scale gives a smaller crop and so a
	 * stronger zoom.
	 */
	final void updateBokashiRect() {
		float width = (float)dstRect.width() / scale;
		float height = (float)dstRect.height() / scale;
		float transX =
				(float)bokashiWidth / 2.0f
				-
				width / 2.0f;
		float transY =
				(float)bokashiHeight / 2.0f
				-
				height / 2.0f;
		int x0 = (int) (transX + offsetX + 0.5f);
		int y0 = (int) (transY + offsetY + 0.5f);
		int x1 = (int) (width + transX + offsetX + 0.5f);
		int y1 = (int) (height + transY + offsetY + 0.5f);
		bokashiRect = new Rect(x0, y0, x1, y1);
	}
	
	public void drawWithBokashi() {
		Canvas canvas = getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		if (
				backgroundBmp != null
				&&
				!backgroundBmp.isRecycled()
		) {
			if (
					backgroundBmp.getWidth()
					==
					backgroundBmp.getHeight()
			) {
				Paint backGroundPaint = new Paint();
				backGroundPaint.setShader(
						new BitmapShader(
								backgroundBmp,
								BitmapShader.TileMode.REPEAT,
								BitmapShader.TileMode.REPEAT));
				canvas.drawRect(backgroundDstRect,
						backGroundPaint);
			} else {
				canvas.drawBitmap(
						backgroundBmp,
						backgroundSrcRect,
						backgroundDstRect,
						(Paint) null);
			}
		}
		if (
				bmp != null
				&&
				!bmp.isRecycled()
		) {
			// The main bitmap and the overlay are drawn only together. Without a blur bitmap, only
			// the background is painted.
			if (
					bokashiBmp != null
					&&
					!bokashiBmp.isRecycled()
			) {
				canvas.drawBitmap(bmp, srcRect, dstRect, paint);
				canvas.drawBitmap(bokashiBmp, bokashiRect, dstRect, (Paint) null);
			}
		}
		getHolder().unlockCanvasAndPost(canvas);
	}
	
	public void setCmx(ColorMatrixColorFilter cmx) {
		// reset clears any earlier state before the new filter is applied, and a null filter
		// leaves the paint unfiltered.
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(200, 0, 0));
		paint.setColorFilter(cmx);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Paints the same content as drawSurface as soon as the surface exists, so the view has
		// content before the first explicit redraw.
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		if (
				backgroundBmp != null
				&&
				!backgroundBmp.isRecycled()
		) {
			if (
					backgroundBmp.getWidth()
					==
					backgroundBmp.getHeight()
			) {
				Paint backGroundPaint = new Paint();
				backGroundPaint.setShader(
						new BitmapShader(
								backgroundBmp,
								BitmapShader.TileMode.REPEAT,
								BitmapShader.TileMode.REPEAT));
				canvas.drawRect(backgroundDstRect,
						backGroundPaint);
			} else {
				canvas.drawBitmap(
						backgroundBmp,
						backgroundSrcRect,
						backgroundDstRect,
						(Paint) null);
			}
		}
		if (
				bmp != null
				&&
				!bmp.isRecycled()
		) {
			canvas.drawBitmap(bmp, srcRect, dstRect, paint);
		}
		holder.unlockCanvasAndPost(canvas);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * ピンチ操作で拡大率を minScale〜maxScale の範囲で変更します。
	 */
	public ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener =
	new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			invalidate();
			return super.onScaleBegin(detector);
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// The factor is applied only if the result stays between minScale and maxScale.
			// Otherwise scale is left unchanged.
			if (
					( scale * detector.getScaleFactor() >= minScale )
					&&
					( scale * detector.getScaleFactor() <= maxScale )
			) {
				scale = scale * detector.getScaleFactor();
			}
			invalidate();
			super.onScaleEnd(detector);
		}
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// With scale 350, maxScale 360 and factor 1.05, the result 367.5 is rejected and scale
			// stays 350. The crop is still recomputed and redrawn on every step.
			if (
					( scale * detector.getScaleFactor() >= minScale )
					&&
					( scale * detector.getScaleFactor() <= maxScale )
			) {
				scale = scale * detector.getScaleFactor();
			}
			updateBokashiRect();
			drawWithBokashi();
			invalidate();
			return true;
		}
	};
}
