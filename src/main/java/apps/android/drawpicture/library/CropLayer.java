/*
 * Holds one crop layer, made of a private mutable copy of a bitmap, a rectangle placing it in view
 * coordinates, a transform matrix and an opacity that starts at 0. Hit tests map the rectangle
 * through the matrix. Getters return copies of the rectangle and matrix, but setBounds keeps the
 * caller's rectangle.
 */
package apps.android.drawpicture.library;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class CropLayer implements Cloneable {

    final CropDrawView view;
    Bitmap bitmap;

    private RectF bounds;
    private Matrix matrix;

    private float opacity;

    public CropLayer(CropDrawView view, Bitmap bitmap, int width, int height) {
        this.view = view;

        try {
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            System.gc();
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
        }

        // width and height act as the top-left offset. A 200x100 bitmap with 50 and 30 spans
        // (50,30) to (250,130).
        bounds = new RectF(width, height, bitmap.getWidth() + width,
                bitmap.getHeight() + height);

        matrix = new Matrix();
        matrix.setScale(1, 1);

        this.opacity = 0;
    }

    public void setOpacity(float o) {
        this.opacity = o;
    }

    public boolean containsPoint(float x, float y) {
        RectF rect = new RectF(bounds);
        matrix.mapRect(rect);
        return rect.contains(x, y);
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = new Matrix(matrix);
    }

    public RectF getBounds() {
        return new RectF(bounds);
    }

    public void setBounds(RectF box) {
        bounds = box;
    }

    public Matrix getMatrix() {
        return new Matrix(matrix);
    }

    /**
     * The clone gets its own matrix and rectangle but shares the bitmap and the view.
     */
    @Override
    public Object clone() {
        CropLayer clone = null;
        try {
            clone = (CropLayer) super.clone();
            clone.matrix = new Matrix(matrix);
            clone.bounds = new RectF(bounds);
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }
}
