/*
 * Kinds of line a Line carries; Line defaults to STRAIGHT when given none.
 */
package apps.android.drawpicture.library;

enum LineType {
    STRAIGHT,
    HALF,
    SEGMENT
}
