package apps.android.drawpicture.library;

/**
 * STRAIGHT is the default the GestureLine constructor uses for a null type.
 */
enum GestureLineType {
	STRAIGHT, HALF, SEGMENT
}
