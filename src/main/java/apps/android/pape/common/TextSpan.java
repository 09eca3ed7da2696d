/*
 * Describes one piece of rendered text: an optional date pattern, an optional substring range, a
 * position, a font, an optional shadow, gradient stroke and path. TextImageRenderer fills it while
 * parsing and later asks it for its text and for a styled Paint.
 */
package apps.android.pape.common;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * タイムスタンプレンダリング要素。
 * 
 */
public class TextSpan {
    
    /**
     * Null means the renderer draws its shared dateText for this span instead of calling
     * formatDate.
     */
    String pattern = null;
    /**
     * Start index inclusive and end index exclusive, as in substring; for example a range of 1 and
     * 3 on "abcdef" gives "bc".
     */
    private int [] range = null;
    float x = 0;
    float y = 0;
    private Typeface typeface = null;
    private float textSize = 0;
    private int color = Color.BLACK;
    private ShadowStyle shadow = null;
    GradientStyle stroke = null;
    Path path = null;
    private Paint.Align align = Paint.Align.LEFT;
    
    public TextSpan(String pattern) {
        this.pattern = pattern;
    }
    
    public void setRange(int start, int end) {
        this.range = new int[] { start, end };
    }
    
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
    
    public void setAlign(Paint.Align align) {
        this.align = align;
    }
    
    public void setShadow(ShadowStyle shadow) {
        this.shadow = shadow;
    }
    
    public void setStroke(GradientStyle stroke) {
        this.stroke = stroke;
    }
    
    public void setArcPath(float x1, float y1, float x2, float y2) {
        this.path = new Path();
        // Starting at 180 degrees and sweeping 180 clockwise traces the top half of the oval
        // inside the rectangle, from its left edge over the top to its right edge.
        this.path.arcTo(new RectF(x1, y1, x2, y2), 180, 180);
    }

    public void setLinePath(float x1, float y1, float x2, int angle) {
        this.path = new Path();
        this.path.moveTo(x1, y1);
        // Screen y grows downward, so a positive angle makes the line rise; for example (0,100) to
        // x 100 at 45 degrees ends at y 0.
        this.path.lineTo(x2, (float) (y1 - Math.tan(Math.toRadians(angle)) * (x2 - x1)));
    }
    
    public void setFont(Typeface typeface, float size, int color) {
        this.typeface = typeface;
        this.textSize = size;
        this.color = color;
    }
    
    public String formatDate(long timestamp) {
        // 日付文字列を生成
        String datetext = null;
        if (pattern != null) {
            // This overwrites the shared formatter's pattern; the renderer's dateText was already
            // formatted and is unaffected.
            TextImageRenderer.dateFormat.applyPattern(pattern);
            datetext = TextImageRenderer.dateFormat.format(timestamp);
        } else {
            // Without a pattern the date falls back to year/month/day before clipping.
            TextImageRenderer.dateFormat.applyPattern("yyyy/MM/dd");
            datetext = TextImageRenderer.dateFormat.format(timestamp);
        }
        // 表示範囲抽出
        datetext = clip(datetext);
        
        return datetext;
    }
    
    public String clip(String text) {
        // Without a range the text is returned whole; with one, the indices must fit the text or
        // substring throws.
        return (this.range != null) ? text.substring(this.range[0], this.range[1]) : text;
    }
    
    /**
     * Restyles the given Paint in place, creating one only when null, so a single Paint can be
     * reused across spans.
     */
    Paint applyStyle(Paint paint) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setColor(this.color);
        paint.setTextSize(this.textSize);
        paint.setTextAlign(this.align);
        if (this.typeface != null) {
            paint.setTypeface(this.typeface);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        
        if (shadow != null) {
            paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
        } else {
            // The shadow is cleared explicitly so a previous span's shadow does not carry over to
            // this one on the shared Paint.
            paint.clearShadowLayer();
        }
        return paint;
    }
}
