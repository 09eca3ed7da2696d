/*
 * Gesture state for image touches: idle, one-finger drag, or two-point scale and rotate.
 */
package apps.android.drawpicture.library;

enum Mode {
	NONE,
	ONE_POINT,
	TWO_POINT
}
