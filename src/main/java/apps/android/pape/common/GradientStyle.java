/*
 * Describes a gradient stroke for rendered text: the stroke width plus the colors and optional
 * stop positions used to build a shader for each span.
 */
package apps.android.pape.common;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * レンダリング文字列グラデーション設定。
 * 
 */
public class GradientStyle {

    /**
     * Read directly by TextImageRenderer as the paint's stroke width; createShader does not use
     * it.
     */
    float width = 0;
    private int [] colors = null;
    private float [] positions = null;
    
    public GradientStyle(float width, int [] colors, float [] positions) {
        this.width = width;
        this.colors = colors;
        this.positions = positions;
    }
    
    public Shader createShader(float width, float height) {
        // Draws the gradient diagonally from the top-left corner to (width, height) and clamps
        // beyond it; with null positions LinearGradient spaces the colors evenly.
        return new LinearGradient(0f, 0f, width, height, colors, positions, Shader.TileMode.CLAMP);
    }
}
