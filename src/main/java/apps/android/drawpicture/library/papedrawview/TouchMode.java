/*
 * Lists the touch states; FieldImageLayouts.mode starts at NONE.
 */
package apps.android.drawpicture.library.papedrawview;

public enum TouchMode {
    NONE, ONE_POINT, TWO_POINT
}
