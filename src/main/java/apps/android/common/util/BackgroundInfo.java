package apps.android.common.util;

/**
 * One row of background_table: a bundled, downloaded or special ("peta:...") background.
 */
public class BackgroundInfo {

	/** rowid */
	public int id;
	public String name;
	public String thumbFileName;
	public String localThumbFilePath;
	/** file name on the server, also the download name */
	public String backgroundFileName;
	/** drawable name, file path or "peta:transparent", "peta:photo", "peta:unfigured" */
	public String localBackgroundFilePath;
	public boolean isPreinstalled;
	public boolean isDownloaded;
	public boolean isNew;
	public int orderNo;
}
