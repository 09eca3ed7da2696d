package apps.android.drawpicture.library;

import android.graphics.PointF;

/**
 * Line between two points, used to compute the rotation angle
 * of a two-finger gesture in PapeDrawView.
 */
public class PapeDrawView$Line {

	public PointF start;
	public PointF end;
	public PapeDrawView$Line$LineType type;

	public PapeDrawView$Line(PointF start, PointF end) {
		this(start, end, null);
	}

	public PapeDrawView$Line(PointF start, PointF end, PapeDrawView$Line$LineType type) {
		this.start = start;
		this.end = end;
		// A null type defaults to STRAIGHT.
		this.type = type == null ? PapeDrawView$Line$LineType.STRAIGHT : type;
	}

	// Signed angle in radians from this line to the other one
	public float angleTo(PapeDrawView$Line other) {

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
