/*
 * Shadow settings for a text span, whose fields TextSpan.applyStyle passes straight to
 * Paint.setShadowLayer.
 */
package apps.android.pape.common;

/**
 * レンダリング文字列ドロップシャドウ設定。
 * 
 */
public class ShadowStyle {
    int color = 0;
    float dx = 0;
    float dy = 0;
    float radius = 0;
    
    public ShadowStyle(int color, float dx, float dy, float radius) {
        this.color = color;
        this.dx = dx;
        this.dy = dy;
        this.radius = radius;
    }
}
