/*
 * Feeds StampXmlParser one template document with a background and five items: a cropped frame, a
 * bundled stamp, a downloaded stamp, a date stamp and a text item. It then checks that each
 * element lands in the matching StampData field. An item with none of the isstamp, istext or
 * isdatestamp elements comes back with all three flags false.
 */
package apps.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StampXmlParserTest {

	@Test
	public void readsEveryItemKind() throws Exception {
		// The frame's kind keeps its comma as part of one string, while each pos such as "215,320"
		// is split into x and y; the stamp's "70,-10" shows that negative coordinates are
		// accepted.
		String xml = "<temp><bg>bg_n160</bg>"
				+ "<item><kind>btn_template_heart04_02,02</kind><crop>kirinuki_heart04</crop><pos>215,320</pos><scale>0.75</scale><rotate>20</rotate></item>"
				+ "<item><isstamp>true</isstamp><kind>stamp_valentine2_01</kind><pos>70,-10</pos><scale>1</scale><rotate>5</rotate></item>"
				+ "<item><isstamp>true</isstamp><isbundled>false</isbundled><kind>stamp_dl_01</kind><pos>1,2</pos><scale>1</scale><rotate>0</rotate></item>"
				+ "<item><isdatestamp>true</isdatestamp><kind>007</kind><pos>30,275</pos><scale>1</scale><rotate>0</rotate></item>"
				+ "<item><istext>true</istext><text>Hello</text><font>CoolDots.ttf</font><isbundledfont>false</isbundledfont>"
				+ "<color>#FF0000</color><style>left</style><effect>0.5</effect><pos>10,20</pos><scale>1.5</scale><rotate>-30</rotate></item>"
				+ "</temp>";
		// parse takes a stream, so the text is first encoded as UTF-8 bytes.
		ParseResult result = new StampXmlParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

		assertEquals("bg_n160", result.background);
		assertEquals(5, result.items.size());

		StampData frame = result.items.get(0);
		assertFalse(frame.isBitmap || frame.isText || frame.isDateStamp);
		assertEquals("btn_template_heart04_02,02", frame.kind);
		assertEquals("kirinuki_heart04", frame.cropType);
		assertEquals(215f, frame.x, 0f);
		assertEquals(320f, frame.y, 0f);
		assertEquals(0.75f, frame.scale, 0f);
		assertEquals(20f, frame.angle, 0f);

		StampData stamp = result.items.get(1);
		// This stamp has no isbundled element yet reads as bundled, while the next one says false
		// and reads false.
		assertTrue(stamp.isBitmap && stamp.isBundled);
		assertEquals(-10f, stamp.y, 0f);
		assertFalse(result.items.get(2).isBundled);

		StampData date = result.items.get(3);
		assertTrue(date.isDateStamp);
		// The date stamp's kind keeps its leading zeros, so it stays text and is not read as a
		// number.
		assertEquals("007", date.kind);

		StampData text = result.items.get(4);
		assertTrue(text.isText);
		assertFalse(text.isBundledFont);
		assertEquals("Hello", text.text);
		assertEquals("CoolDots.ttf", text.fontName);
		// "#FF0000" has no alpha digits and comes back as the opaque ARGB int 0xFFFF0000.
		assertEquals(0xFFFF0000, text.textColor);
		assertEquals("left", text.textStyle);
		// effect, scale and rotate are plain floats; the text item's rotate of -30 shows that
		// negative angles pass through.
		assertEquals(0.5f, text.textEffect, 0f);
		assertEquals(-30f, text.angle, 0f);
	}
}
