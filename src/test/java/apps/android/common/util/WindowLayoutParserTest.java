/*
 * Reads window outlines with WindowLayoutParser.parseWindows, which takes a stream and a scale
 * factor and returns each window's origin and vertices in pixels. One case reads a bundled asset
 * at scale 1.5, the other an inline document with no whitespace between elements.
 */
package apps.android.common.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WindowLayoutParserTest {

	@Test
	public void readsEachWindowOfAPatternInPixels() throws Exception {
		ArrayList<WindowRegion> windows = new WindowLayoutParser().parseWindows(
				RuntimeEnvironment.getApplication().getAssets().open("kumi_pattern1.xml"), 1.5f);
		assertEquals(5, windows.size());
		// the second window: margin 155,10 and outline 0,0 .. 145,145 in dp
		WindowRegion second = windows.get(1);
		// Margin 155,10 times 1.5 is 232.5,15, which comes back as 233,15.
		assertEquals(new Point(233, 15), second.origin);
		assertEquals(4, second.vertexList.size());
		assertEquals(new PointF(233, 15), second.vertexList.get(0));
		// The corner 145,145 times 1.5 is 217.5, read as 218 and added to the origin: 451, not
		// (155+145)*1.5 = 450, so margin and vertex are rounded separately.
		assertEquals(new PointF(233 + 218, 15 + 218), second.vertexList.get(2));
	}

	@Test
	public void readsWindowsWrittenWithoutWhitespace() {
		String xml = "<pattern><window><margin>10,10</margin><vertex>0,0;10,0;10,10</vertex></window>"
				+ "<window><margin>20,10</margin><vertex>0,0;10,0;10,10</vertex></window></pattern>";
		ArrayList<WindowRegion> windows = new WindowLayoutParser().parseWindows(
				new java.io.ByteArrayInputStream(xml.getBytes()), 1f);
		assertEquals(2, windows.size());
		// At scale 1 the second window's origin equals its margin, so both windows are read
		// despite the missing whitespace.
		assertEquals(new Point(20, 10), windows.get(1).origin);
	}
}
