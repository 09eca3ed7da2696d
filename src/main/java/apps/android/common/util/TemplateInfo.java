package apps.android.common.util;

import apps.android.pape.dao.Category;

/**
 * One template_table row joined to its background_table row, or one entry of a template list.
 */
public class TemplateInfo {
	public int id = -1;
	public String name;
	public String thumbFileName;
	public String localThumbFilePath;
	/** temp_definition: the layout read by StampXmlParser */
	public String layoutXml;
	/** background_name: the key of the background row */
	public String bgName;
	/** the background to apply: a drawable name when bundled, else its local file */
	public String backgroundName;
	/** the background's file name on the server */
	public String backgroundDownloadName;
	public int sortNo;
	public boolean isNew;
	public boolean isNewDevice;
	public boolean isPreinstalled;
	public boolean backgroundBundled;
	public boolean backgroundDownloaded;
	public Category category;
	public boolean stampsBundled;
	public boolean stampsDownloaded;
	/** comma-separated stamp file names */
	public String stampNames;
	public boolean fontsBundled;
	public boolean fontsDownloaded;
	/** comma-separated font file names */
	public String fontNames;
}
