/*
 * Models one placeable item on a drawing. It holds a private mutable bitmap copy, its unscaled
 * bounds and a matrix that places it on the canvas. It also carries text styling, stamp flags, a
 * source uri and path, and gesture values such as scale, rotation, handle angle and base distance.
 * Hit testing maps the bounds through the matrix. Getters return copies of the bounds and matrix,
 * while clone deep-copies the bitmap, matrix and bounds.
 */
package apps.android.drawpicture.library;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class DrawItem implements Cloneable {

    Bitmap bitmap;

    RectF bounds;
    Matrix matrix;

    private float handleAngle;
    private int layer;

    private boolean shadow = false;

    private float baseDistance = 0;

    private float scale = 1.0f;
    private float rotation = 0.0f;

    String uri;
    private String path;

    private int index;

    boolean locked = false;

    boolean stampImage = false;
    boolean dateStamp = false;
    boolean timeStamp = false;
    long timestamp = -1;

    String stampCode;

    String label;

    String textColor;
    String fontName;
    String textAlign;

    /**
     * A null bitmap leaves both bitmap and bounds null until setBitmap or setBounds runs. The
     * matrix starts as a pure move, so x=10, y=20 puts the top-left corner at (10,20).
     */
    public DrawItem(Bitmap bitmap, float x, float y) {
        if (bitmap != null) {
            // When an 8888 copy runs out of memory, this falls back to ARGB_4444, which uses half
            // the bytes per pixel. A second failure reaches the caller.
            try {
                this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                System.gc();
                this.bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
            }

            bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        matrix = new Matrix();
        matrix.setScale(1, 1);
        matrix.postTranslate(x, y);

        uri = "";
        this.path = "";
        index = -1;
        this.handleAngle = 0;
    }

    /**
     * Takes a ready matrix instead of a point and copies it, so later changes to m do not move the
     * item.
     */
    public DrawItem(Bitmap bitmap,Matrix m, String uri,String path) {

        try {
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            System.gc();
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
        }
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        this.matrix = new Matrix(m);
        this.uri=uri;
        this.path=path;
        // An item built from a non-empty uri starts locked. A null or empty uri leaves it
        // unlocked.
        if(uri!=null && uri.length()>0){
             this.locked=true;
        }
    }

    /**
     * The text is kept as the label; the uri stays empty, so this item is not locked.
     */
    public DrawItem(Bitmap bm, float x, float y, String text) {
        this(bm, x, y);
        label = text;
    }

    /**
     * Builds an item at (x, y) that has no bitmap.
     */
    public DrawItem(float x, float y) {
        this(null, x, y);
    }

    public void setLabel(String text) {
        this.label = text;
    }

    public String getLabel() {
        return label;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setFontName(String font) {
        this.fontName = font;
    }

    public String getFontName() {
        return fontName;
    }

    public void setTextAlign(String align) {
        this.textAlign = align;
    }

    public String getTextAlign() {
        return textAlign;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Bounds are recomputed from the new bitmap's size. The bitmap is stored as given, not copied,
     * and a null one throws.
     */
    public void setBitmap(Bitmap bm) {
        this.bitmap = bm;
        bounds = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    public void setHandleAngle(float angle) {
        this.handleAngle = angle;
    }

    public float getHandleAngle() {
        return this.handleAngle;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return this.layer;
    }

    public void setHasShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Maps the unscaled bounds through the matrix into an axis-aligned rectangle. When the item is
     * rotated, this is the enclosing box, so points near its corners can hit outside the drawn
     * image.
     */
    public boolean containsPoint(float x, float y) {
        RectF rect = new RectF(bounds);
        matrix.mapRect(rect);
        return rect.contains(x, y);
    }

    /**
     * Copies the nine values into the existing matrix object, so the caller's matrix stays
     * separate from the item's matrix.
     */
    public void setMatrix(Matrix m) {
        float[] matrixArray = new float[9];
        m.getValues(matrixArray);
        this.matrix.setValues(matrixArray);
    }

    public RectF getBounds() {
        return new RectF(bounds);
    }

    /**
     * Stores the rectangle itself, unlike getBounds, so later edits by the caller change this
     * item.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public Matrix getMatrix() {
        return new Matrix(matrix);
    }

    public String getUri(){
        return this.uri;
    }
    public void setUri(String uri){
        this.uri=uri;
    }

    public String getPath(){
        return this.path;
    }
    public void setPath(String path){
        this.path=path;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLocked(){
        return this.locked;
    }

    public void setLocked(boolean locked){
        this.locked=locked;
    }

    public boolean isStampImage(){
        return this.stampImage;
    }

    public void setStampImage(boolean stampImage){
        this.stampImage=stampImage;
    }


    public boolean isDateStamp(){
        return this.dateStamp;
    }

    public void setDateStamp(boolean dateStamp){
        this.dateStamp=dateStamp;
    }

    public boolean isTimeStamp(){
        return this.timeStamp;
    }

    public void setTimeStamp(boolean timeStamp){
        this.timeStamp=timeStamp;
    }

    public long getTimestamp(){
        return this.timestamp;
    }

    public void setTimestamp(long timestamp){
            this.timestamp=timestamp;
    }

    public String getStampCode() {
        return stampCode;
    }

    public void setStampCode(String stampCode) {
        this.stampCode = stampCode;
    }

    /**
     * Deep-copies the bitmap, matrix and bounds so the clone can be moved and drawn on
     * independently. super.clone already copies the flags and numbers, and the two items share the
     * strings.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DrawItem clone = null;
        try {
            clone = (DrawItem) super.clone();
            try {
                clone.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                System.gc();
                clone.bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
            }
            clone.matrix = new Matrix(matrix);
            clone.bounds = new RectF(bounds);

            clone.uri =uri;

        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }

    public float getBaseDistance() {
        return baseDistance;
    }

    public void setBaseDistance(float baseDistance) {
        this.baseDistance = baseDistance;
    }
}
