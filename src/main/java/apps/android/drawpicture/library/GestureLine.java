package apps.android.drawpicture.library;

import android.graphics.PointF;

/**
 * Line between two points, used to compute the rotation angle
 * of a two-finger gesture in PapeDrawView.
 */
public class GestureLine {

	public PointF start;
	public PointF end;
	public GestureLineType type;

	public GestureLine(PointF start, PointF end) {
		this(start, end, null);
	}

	public GestureLine(PointF start, PointF end, GestureLineType type) {
		this.start = start;
		this.end = end;
		// A null type defaults to STRAIGHT.
		this.type = type == null ? GestureLineType.STRAIGHT : type;
	}

	// Signed angle in radians from this line to the other one
	public float angleTo(GestureLine other) {

		PointF u = vector();
		PointF v = other.vector();

		double det = u.x * v.y - u.y * v.x;
		double dot = u.x * v.x + u.y * v.y;

		// Result is in -PI..PI. From (1,0) to (0,1) it is PI / 2, clockwise on screen because y
		// grows downward. A zero-length vector gives 0.
		return (float) Math.atan2(det, dot);
	}

	public PointF vector() {
		// Returns a new PointF on each call.
		return new PointF(end.x - start.x, end.y - start.y);
	}

}
