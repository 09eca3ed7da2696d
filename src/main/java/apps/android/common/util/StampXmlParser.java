/*
 * Turns a template layout stream into a ParseResult with a pull parser. parse walks the events,
 * starts a fresh StampData at each item start tag, passes every other start tag's trimmed text to
 * read while an item is open, and appends the item at its item end tag. A bg element sets the
 * background wherever it appears, even inside an item.
 */
package apps.android.common.util;

import android.graphics.Color;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a template layout (temp_definition):
 * <temp><bg>name</bg><item><kind>..</kind><crop>..</crop><pos>x,y</pos><scale>..</scale><rotate>..</rotate></item>...</temp>
 * An item with isstamp, istext or isdatestamp set to true is a stamp, a text or a date stamp;
 * otherwise it is a photo frame. Texts carry text, font, color, style and effect.
 */
public class StampXmlParser {

	public ParseResult parse(InputStream in) {
		ParseResult result = new ParseResult();
		StampData item = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// This is checked before the start-tag filter below, because that filter skips
				// every end tag with continue.
				if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
					result.items.add(item);
					item = null;
				}
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("item".equals(tag)) {
					item = new StampData();
				} else if ("bg".equals(tag)) {
					result.background = parser.nextText();
				} else if (item != null) {
					read(item, tag, parser.nextText().trim());
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unknown tags are ignored, so fields keep their defaults. Boolean.parseBoolean gives true
	 * only for "true" in any case, and false for anything else.
	 */
	private void read(StampData item, String tag, String value) {
		if ("isstamp".equals(tag)) {
			item.isBitmap = Boolean.parseBoolean(value);
		} else if ("istext".equals(tag)) {
			item.isText = Boolean.parseBoolean(value);
		} else if ("isdatestamp".equals(tag)) {
			item.isDateStamp = Boolean.parseBoolean(value);
		} else if ("isbundled".equals(tag)) {
			item.isBundled = Boolean.parseBoolean(value);
		} else if ("isbundledfont".equals(tag)) {
			item.isBundledFont = Boolean.parseBoolean(value);
		} else if ("kind".equals(tag)) {
			item.kind = value;
		} else if ("crop".equals(tag)) {
			item.cropType = value;
		} else if ("pos".equals(tag)) {
			// For example "12.5, 40" gives x 12.5 and y 40; each half is trimmed before parsing.
			String[] xy = value.split(",");
			item.x = Float.parseFloat(xy[0].trim());
			item.y = Float.parseFloat(xy[1].trim());
		} else if ("scale".equals(tag)) {
			item.scale = Float.parseFloat(value);
		} else if ("rotate".equals(tag)) {
			item.angle = Float.parseFloat(value);
		} else if ("text".equals(tag)) {
			item.text = value;
		} else if ("font".equals(tag)) {
			item.fontName = value;
		} else if ("color".equals(tag)) {
			// Color.parseColor takes forms like "#RRGGBB" or "#AARRGGBB", so "#ff0000" gives
			// opaque red.
			item.textColor = Color.parseColor(value);
		} else if ("style".equals(tag)) {
			item.textStyle = value;
		} else if ("effect".equals(tag)) {
			item.textEffect = Float.parseFloat(value);
		}
	}
}
