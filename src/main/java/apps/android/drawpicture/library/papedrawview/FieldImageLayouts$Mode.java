package apps.android.drawpicture.library.papedrawview;

/**
 * FieldImageLayouts.mode starts as NONE.
 */
public enum FieldImageLayouts$Mode {
    NONE, ONE_POINT, TWO_POINT
}
