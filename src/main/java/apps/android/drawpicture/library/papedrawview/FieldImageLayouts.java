/*
 * Holds a drawing layout's working state in public mutable fields that other classes read and
 * write directly. restoreLayout, for one, appends to items and angles, refills unusedIndices, and
 * sets loaded and activeIndex.
 */
package apps.android.drawpicture.library.papedrawview;

import android.graphics.Matrix;
import android.graphics.PointF;

import apps.android.drawpicture.library.CropListener;
import apps.android.drawpicture.library.DrawItem;
import apps.android.drawpicture.library.GestureLine;

import java.util.ArrayList;
import java.util.List;

public class FieldImageLayouts {

    public static float DEFAULT_ZOOM = 0.8f;

    /**
     * Static, so one counter is shared by every instance.
     */
    public static int nextId = 0;
    public Matrix matrix = new Matrix();
    public float rotation = 0.0f;
    public final ArrayList<Float> angles = new ArrayList<Float>();
    public int activeIndex = -1;
    public int pressedIndex = -1;
    public TouchMode mode = TouchMode.NONE;
    public final PointF startPoint = new PointF();
    public final PointF endPoint = new PointF();
    public DrawItem selectedItem;
    /**
     * Holds unused item indices below the highest one in use; fillFreeIndices clears and refills
     * it on each restore.
     */
    public final List<Integer> unusedIndices = new ArrayList<Integer>();
    public float offset = 0.0f;
    public GestureLine currentLine;
    public float scale = 1.0f;
    public ArrayList<DrawItem> items = new ArrayList<DrawItem>();
    public final ArrayList<ItemGroup> groups = new ArrayList<ItemGroup>();
    public final int defaultSize;
    public CropListener gestureHandler = null;
    public int lastIndex = -1;
    public boolean modified = false;
    public boolean editing = false;
    public boolean locked = false;
    public boolean visible = true;
    public float baseDistance = 0.0f;
    public boolean loaded = false;

    /**
     * The only constructor fixes defaultSize at 300.
     */
    public FieldImageLayouts() {
        defaultSize = 300;
    }

}
