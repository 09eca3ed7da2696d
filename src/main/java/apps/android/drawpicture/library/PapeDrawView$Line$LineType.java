package apps.android.drawpicture.library;

/**
 * STRAIGHT is the default the Line constructor uses for a null type.
 */
enum PapeDrawView$Line$LineType {
	STRAIGHT, HALF, SEGMENT
}
