package apps.android.common.util;

/**
 * One page of the home screen's campaign dialog: its link and the base names of its two images.
 */
public class CampaignItem {
	public String url;
	public String leftImageName;
	public String rightImageName;
}
