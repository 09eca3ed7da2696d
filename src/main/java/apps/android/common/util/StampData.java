package apps.android.common.util;

/**
 * One item of a template layout. A photo frame (kind and crop mask) unless one of the flags says
 * otherwise.
 */
public class StampData {
	public boolean isBitmap;
	public boolean isText;
	public boolean isDateStamp;
	/** stamps: a drawable when true, else a downloaded file */
	public boolean isBundled = true;
	/** text: a font under the assets when true, else a downloaded file */
	public boolean isBundledFont = true;
	public String kind;
	public String cropType;
	/** position on a 320-wide canvas */
	public float x;
	public float y;
	public float scale = 1.0f;
	public float angle;
	public String fontName;
	public String text;
	public int textColor = 0xff000000;
	/** text alignment: left, right or center */
	public String textStyle;
	public float textEffect = 0.2f;
}
