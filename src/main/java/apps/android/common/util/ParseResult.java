package apps.android.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed template layout: its background and its items in drawing order.
 */
public class ParseResult {
	public String background;
	public List<StampData> items = new ArrayList<StampData>();
}
