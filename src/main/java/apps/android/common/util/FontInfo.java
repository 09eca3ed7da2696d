package apps.android.common.util;

/**
 * One font_table row, or one entry of a font list.
 */
public class FontInfo {
	public int id = -1;
	public String name;
	public String fontFileName;
	public String familyName;
	/** the font file: under the assets when preinstalled, else on storage */
	public String localFilePath;
	public String sampleImgName;
	public String sampleImgPath;
	public String sampleText;
	public int sortNo;
	public int upperPadding;
	public int leftPadding;
	public boolean isNew;
	public boolean isPreinstalled;
	public boolean isDownloaded;
}
