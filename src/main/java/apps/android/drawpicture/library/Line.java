/*
 * A segment between two points whose direction gives the signed angle to another segment, used to
 * turn finger movement into rotation steps.
 */
package apps.android.drawpicture.library;

import android.graphics.PointF;

class Line {
    public PointF start;
    public PointF end;
    public LineType type;
    
    public Line(PointF start, PointF end, LineType type) {
    	this.start = start;
    	this.end   = end;
    	
    	this.type  = type == null ? LineType.STRAIGHT : type;
    }
    
    public Line(PointF start, PointF end) {
    	this(start, end, null);
    }
    
    public float angleTo(Line line) {
        PointF v1 = this.toVector();
        PointF v2 = line.toVector();
        
        // atan2 of cross and dot products gives radians from -π to π; direction (1,0) to (0,1)
        // gives π/2.
        return (float)Math.atan2(v1.x * v2.y - v1.y * v2.x, v1.x * v2.x + v1.y * v2.y);
    }
    
    public PointF toVector() {
        return new PointF(this.end.x - this.start.x, this.end.y - this.start.y);
    }
}
