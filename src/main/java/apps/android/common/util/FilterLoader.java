/*
 * Builds a FilterCollection from a JSON asset bundled with the app. The asset text is read whole
 * as UTF-8, and then its filters array is parsed into FilterItem objects, one per array element. A
 * read error is printed rather than thrown. A JSON parse error leaves the collection's list null
 * rather than partly filled.
 */
package apps.android.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterLoader {
	public static FilterCollection loadFilters(Context context) {
		return createFilterCollection(context);
	}

	private static FilterCollection createFilterCollection(Context context) {
		FilterCollection filterCollection = null;
		String filterJsonStr = readFilterJson(context);
		List<FilterItem> filters = null;

		filters = parseFilters(context, filterJsonStr);

		filterCollection = new FilterCollection();
		filterCollection.filters = filters;

		return filterCollection;
	}

	private static String readFilterJson(Context context) {
		String ret = null;
		try {
			String filterJsonPath = getFilterJsonPath(context);
			InputStream in = context.getAssets().open(filterJsonPath);
			int size = in.available();
			byte[] buff = new byte[size];
			in.read(buff);
			in.close();
			ret = new String(buff, "UTF-8");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static String getFilterJsonPath(Context context) {
		return "filter/filter_collection.json";
	}

	private static List<FilterItem> parseFilters(Context context, String jsonStr) {
		List<FilterItem> ret = null;
		JSONArray items;
		JSONObject root;
		JSONObject item;
		FilterItem filterItem;
		int i;

		try {
			// The list exists before parsing, but any JSONException replaces it with null, so one
			// malformed entry discards every entry parsed before it.
			ret = new ArrayList<FilterItem>();
			root = new JSONObject(jsonStr);
			items = root.getJSONArray("filters");
			for (i = 0; i < items.length(); i++) {
				filterItem = new FilterItem();
				item = items.getJSONObject(i);
				// Each of the four fields is required; a missing key, or a method_type that is not
				// an integer, aborts the whole parse.
				filterItem.tag = item.getString("tag");
				filterItem.thumb = item.getString("thumb");
				filterItem.methodType = item.getInt("method_type");
				filterItem.resId = item.getString("res_id");

				ret.add(filterItem);
			}
		}
		catch (JSONException e) {
			ret = null;
		}

		return ret;
	}
}
