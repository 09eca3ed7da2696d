package apps.android.common.util;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One window of a collage pattern, as WindowLayoutParser reads it: its outline (vertices) relative
 * to its top-left corner, which lies at margin in the pattern. A clone is the finished region: its
 * image goes at origin, and vertexList is the outline in pattern coordinates.
 */
public class WindowRegion implements Cloneable {
	public ArrayList<Point> vertices = new ArrayList<Point>();
	public Point margin = new Point();
	public Point origin;
	public ArrayList<PointF> vertexList;

	@Override
	public Object clone() {
		WindowRegion clone;
		try {
			clone = (WindowRegion) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		clone.vertices = new ArrayList<Point>();
		clone.vertexList = new ArrayList<PointF>();
		for (Point p : vertices) {
			clone.vertices.add(new Point(p));
			clone.vertexList.add(new PointF(p.x + margin.x, p.y + margin.y));
		}
		clone.margin = new Point(margin);
		clone.origin = new Point(margin);
		return clone;
	}
}
