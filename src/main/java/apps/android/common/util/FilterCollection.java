/*
 * Wraps the filter list that FilterLoader fills; the list stays null if parsing fails.
 */
package apps.android.common.util;

import java.util.List;

public class FilterCollection {
	public List<FilterItem> filters = null;
}
