/*
 * Drives CropDrawView through its three crop modes with touch events on a 320x400 view that holds
 * a solid blue 320x320 photo. Mode 0 traces a freehand loop, mode 1 joins straight segments from
 * separate presses, and mode 2 cuts along a drawable figure with an edge drawable. Each test
 * checks that the listener reports the selection as confirmable and that getImage returns the
 * cut-out. Frames are drawn after a gesture and before the flag is checked.
 */
package apps.android.drawpicture.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apps.android.pape.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropDrawViewTest {

	private CropDrawView view;
	/**
	 * One-element array so the anonymous listener can store the latest flag the view reports.
	 */
	private final boolean[] confirmable = new boolean[1];

	@Before
	public void setUp() {
		view = new CropDrawView(RuntimeEnvironment.getApplication());
		// Measured and laid out by hand, since the view is not attached to any window here.
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 400);
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		view.setImage(photo, 0, 0);
		view.setListener(new OnFlagChangedListener() {
			@Override
			public void onFlagChanged(boolean flag) {
				confirmable[0] = flag;
			}
		});
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// onTouch is called directly with a one-pointer event at x, y; the down time and event
		// time are the same.
		view.onTouch(view, MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void drawFrame() {
		view.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
	}

	/** A diamond's bounding box: opaque photo in the middle, transparent in the corners. */
	private static void assertDiamond(Bitmap result) {
		// The four traced points 160,60, 260,160, 160,260 and 60,160 span 200 px each way, so the
		// cut-out must fall between 100 and 210 px in both directions.
		assertTrue(result.getWidth() > 100 && result.getWidth() < 210);
		assertTrue(result.getHeight() > 100 && result.getHeight() < 210);
		int w = result.getWidth(), h = result.getHeight();
		assertEquals(Color.BLUE, result.getPixel(w / 2, h / 2));
		// Pixel (3,3) lies outside the diamond near its bounding box's top-left corner, so it must
		// be fully transparent.
		assertEquals(0, Color.alpha(result.getPixel(3, 3)));
		assertEquals(0, Color.alpha(result.getPixel(w - 4, h - 4)));
	}

	@Test
	public void lassoKeepsWhatTheFingerCircled() {
		view.setCropMode(0);
		touch(MotionEvent.ACTION_DOWN, 160, 60);
		touch(MotionEvent.ACTION_MOVE, 260, 160);
		touch(MotionEvent.ACTION_MOVE, 160, 260);
		touch(MotionEvent.ACTION_MOVE, 60, 160);
		// This move returns to the starting point 160,60, which closes the loop.
		touch(MotionEvent.ACTION_MOVE, 160, 60);
		touch(MotionEvent.ACTION_UP, 160, 60);
		drawFrame();
		assertTrue(confirmable[0]);
		assertDiamond(view.getImage());
	}

	@Test
	public void straightLinesCloseWhenTheyComeBackToTheStart() {
		view.setCropMode(1);
		touch(MotionEvent.ACTION_DOWN, 160, 60);
		// In mode 1 each press and release adds a straight segment; each next press starts where
		// the last one ended.
		touch(MotionEvent.ACTION_UP, 260, 160);
		touch(MotionEvent.ACTION_DOWN, 260, 160);
		touch(MotionEvent.ACTION_UP, 160, 260);
		touch(MotionEvent.ACTION_DOWN, 160, 260);
		touch(MotionEvent.ACTION_UP, 60, 160);
		drawFrame();
		// Three sides are drawn but the outline is still open, so the flag stays false.
		assertTrue(!confirmable[0]);
		touch(MotionEvent.ACTION_DOWN, 60, 160);
		// The last release at 150,80 is about 22 px from the start at 160,60, yet the outline
		// counts as closed.
		touch(MotionEvent.ACTION_UP, 150, 80);
		drawFrame();
		assertTrue(confirmable[0]);
		assertDiamond(view.getImage());
	}

	@Test
	public void aClosedSelectionStopsRedrawing() {
		view.setCropMode(0);
		touch(MotionEvent.ACTION_DOWN, 160, 60);
		touch(MotionEvent.ACTION_MOVE, 260, 160);
		touch(MotionEvent.ACTION_MOVE, 160, 260);
		// Only three points are given before the release at the start, which is enough to close
		// the selection.
		touch(MotionEvent.ACTION_UP, 160, 60);
		drawFrame();
		// The invalidation record is cleared after the first frame, so the second frame shows
		// whether a closed selection asks for another redraw.
		shadowOf(view).clearWasInvalidated();
		drawFrame();
		assertFalse(shadowOf(view).wasInvalidated());
	}

	@Test
	public void figureKeepsTheShapesHoleAndItsEdge() {
		view.setFigure(R.drawable.crop_orb);
		view.setEdge(R.drawable.edge_orb_1);
		// Figure and edge are set before mode 2 is chosen; getImage then needs no touch at all.
		view.setCropMode(2);
		Bitmap result = view.getImage();
		assertTrue(confirmable[0]);
		// the orb's hole is 240 across, its 8 px pink edge lies around it
		assertEquals(256, result.getWidth(), 4);
		// The 240 px hole plus the 8 px edge on each side gives 256, with 4 px tolerance.
		int w = result.getWidth();
		assertEquals(Color.BLUE, result.getPixel(w / 2, w / 2));
		// Three pixels in from the left at mid height falls inside the 8 px edge, whose colour is
		// rgb(255,64,129).
		assertEquals(Color.rgb(255, 64, 129), result.getPixel(3, w / 2));
		assertEquals(0, Color.alpha(result.getPixel(10, 10)));
		assertEquals(0, Color.alpha(result.getPixel(w - 10, w - 10)));
	}
}
