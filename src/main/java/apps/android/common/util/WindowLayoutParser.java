/*
 * Reads window elements from an XML stream into WindowRegion objects, scaling every coordinate by
 * the screen density. The outer loop walks the events. On a window start tag, an inner loop reads
 * vertex text of the form x,y;x,y into vertices and margin text x,y into margin, until the window
 * end tag adds a clone to the result. The outer loop then resumes from the event where the inner
 * loop stopped.
 */
package apps.android.common.util;

import android.graphics.Point;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 透明部分 xmlの解析
 *
 */
public class WindowLayoutParser {
	/** xmlpullParserインスタンス */
	private XmlPullParser parser = Xml.newPullParser();
	
	/**
	 * xmlを読み込み透明部分のvertex,marginのリストを返す。
	 * 
	 * @param is		inputstream
	 * @param density	デバイス密度
	 * @return	透明部分のWindowRegionのリスト
	 */
	public ArrayList<WindowRegion> parseWindows(InputStream is, float density) {
		String tagName;	
		int next;
		String[] splitstring;
		String[] splitstring2;
		int x, y;
		ArrayList<WindowRegion> windows = new ArrayList<WindowRegion>();
		
		try {
			// xmlファイル分解
			parser.setInput(is, "UTF-8");
		    int eventType = parser.getEventType();
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		    	switch (eventType) {
			    	case XmlPullParser.START_TAG: 
			    		tagName = parser.getName();
		                if ("window".equals(tagName)) {
			    			boolean finished = false;
			    			next = parser.next();
			    			WindowRegion window = new WindowRegion();
			    			
			    			while (true) {
			    				// Taken only while tagName still holds 'window' from the start
			    				// tag, as with an empty window element; that window is left
			    				// without being added.
			    				if( next == XmlPullParser.END_TAG && tagName.equals("window")){
			    					break;
			    				}
			    				switch (next) {
			    					case XmlPullParser.START_TAG:
					    		        tagName = parser.getName();
			    						if ("vertex".equals(tagName)) {
			    						String text = parser.nextText();
			    							splitstring = text.split(";");
			    							for (String vertex : splitstring) {
			    								splitstring2 = vertex.split(",");
			    								// Rounds half up for positive values: 13 at density
			    								// 1.5 is 19.5, plus 0.5 gives 20. A part that is
			    								// missing or not an integer throws an unchecked
			    								// exception that the catches below do not handle,
			    								// though finally still closes the stream.
			    								x = (int) (Integer.parseInt(splitstring2[0]) * density + 0.5f);
			    								y = (int) (Integer.parseInt(splitstring2[1]) * density + 0.5f);
			    								window.vertices.add(new Point(x, y));
			    							}
			    				    	}
			    						else if ("margin".equals(tagName)) {
			    				    		String text = parser.nextText();
			    				    		splitstring2 = text.split(",");
			    				    		x = (int) (Integer.parseInt(splitstring2[0] ) * density + 0.5f);
			    				    		y = (int) (Integer.parseInt(splitstring2[1] ) * density + 0.5f);
			    				    		window.margin  = new Point( x, y);
			    				    	}		    	
			    						break;
			    					case XmlPullParser.END_TAG:
					    		        tagName = parser.getName();
			    						if ("window".equals(tagName)) {
			    							windows.add((WindowRegion) window.clone());
			    							finished = true;
		    							}
			    						break;
			    				}
			    				if (finished) {
			    					break;
			    				}
			    				next = parser.next();
			    			}
			    			// 内側で読み進めた位置から続ける
			    			eventType = next;
		    			}
			    		break;
		    	}
		    	
		        if (eventType != XmlPullParser.END_DOCUMENT) {
		        	eventType = parser.next();
		        }
		    }
		    // The stream is closed in every case; on a parse or IO error the
		    // windows read so far are returned.
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return windows;
	}
}
