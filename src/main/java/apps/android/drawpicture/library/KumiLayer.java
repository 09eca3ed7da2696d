/*
 * Holds a layer for a KumiDrawView, made of its bitmap held by reference, a rectangle offset by
 * the given width and height, and a transform matrix. clone copies the rectangle and matrix but
 * shares the bitmap and the view.
 */
package apps.android.drawpicture.library;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class KumiLayer implements Cloneable {

    final KumiDrawView view;
    Bitmap bitmap;

    RectF bounds;
    private Matrix matrix;

    public KumiLayer(KumiDrawView view, Bitmap bitmap, int width, int height) {
        this.view = view;
        // Unlike the other layer and item types, this keeps the caller's bitmap itself rather than
        // a copy.
        this.bitmap = bitmap;
        if (bitmap != null) {
            bounds = new RectF(width, height, bitmap.getWidth() + width, bitmap.getHeight() + height);
        } else {
            // With no bitmap, the bounds shrink to an empty rectangle at the offset point.
            bounds = new RectF(width, height, width, height);
        }

        matrix = new Matrix();
        matrix.setScale(1, 1);
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = new Matrix(matrix);
    }


    @Override
    public Object clone() {
        KumiLayer clone = null;
        try {
            clone = (KumiLayer) super.clone();
            clone.matrix = new Matrix(matrix);
            clone.bounds = new RectF(bounds);
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }
}
