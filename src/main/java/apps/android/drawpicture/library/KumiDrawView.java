package apps.android.drawpicture.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One window of a collage: as large as its container, it shows its layer's image clipped to the
 * window's outline. In move mode a drag that starts inside the outline and ends elsewhere is
 * reported to the listener: attached, the point where it ends, then changed.
 */
public class KumiDrawView extends View {
	private KumiLayer layer;
	private List<PointF> vertexList = new ArrayList<PointF>();
	private KumiListener listener;
	private boolean move;

	public KumiDrawView(Context context) {
		super(context);
	}

	/** Places bitmap (null for an empty window) with its top-left at x, y. */
	public void setImage(Bitmap bitmap, int x, int y) {
		layer = new KumiLayer(this, bitmap, x, y);
		invalidate();
	}

	/** Shows bitmap in place of the image, at the same top-left. */
	public void setBitmap(Bitmap bitmap) {
		layer = new KumiLayer(this, bitmap, (int) layer.bounds.left, (int) layer.bounds.top);
	}

	public Bitmap getImage() {
		return layer.bitmap;
	}

	public void setVertexList(List<PointF> vertices) {
		vertexList = new ArrayList<PointF>();
		for (PointF p : vertices) {
			vertexList.add(new PointF(p.x, p.y));
		}
		invalidate();
	}

	public void setListener(KumiListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		listener = null;
	}

	public void setMove(boolean move) {
		this.move = move;
	}

	/** Whether point lies inside the outline (even-odd rule). */
	public boolean containsPoint(PointF point) {
		boolean inside = false;
		for (int i = 0, j = vertexList.size() - 1; i < vertexList.size(); j = i++) {
			PointF a = vertexList.get(i);
			PointF b = vertexList.get(j);
			if ((a.y > point.y) != (b.y > point.y)
					&& point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}

	/** Draws the outline together into its centre, so the window closes. */
	public void collapseVertices() {
		if (vertexList.isEmpty()) {
			return;
		}
		float x = 0;
		float y = 0;
		for (PointF p : vertexList) {
			x += p.x;
			y += p.y;
		}
		for (PointF p : vertexList) {
			p.set(x / vertexList.size(), y / vertexList.size());
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (layer == null || layer.bitmap == null || vertexList.isEmpty()) {
			return;
		}
		Path outline = new Path();
		outline.moveTo(vertexList.get(0).x, vertexList.get(0).y);
		for (PointF p : vertexList) {
			outline.lineTo(p.x, p.y);
		}
		outline.close();
		canvas.save();
		canvas.clipPath(outline);
		canvas.drawBitmap(layer.bitmap, layer.bounds.left, layer.bounds.top, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!move || listener == null) {
			return false;
		}
		PointF point = new PointF(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// a touch outside the outline goes on to the windows below
			if (!containsPoint(point)) {
				return false;
			}
			listener.onViewAttached(this);
			return true;
		case MotionEvent.ACTION_UP:
			listener.onPointSelected(point);
			listener.onChanged();
			return true;
		default:
			return true;
		}
	}
}
