package apps.android.common.util;

/**
 * One entry of assets/filter/filter_collection.json: tag is the label, thumb the thumbnail
 * drawable's name, resId the filter that FilterActivity applies (an effect id or a definition
 * name).
 */
public class FilterItem {
	public String tag;
	public String thumb;
	public int methodType;
	public String resId;
}
