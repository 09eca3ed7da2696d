/*
 * Reads fields from an app-info JSON object and falls back to a default when the object is null or
 * a field is missing. getVersion falls back to the installed version name from LocaleUtil, and the
 * other getters fall back to an empty string or zero. parseJson builds that object from text and
 * returns null on malformed input, so the getters then take their fallback path.
 */
package apps.android.common.util;

import android.content.Context;

import com.cf.linno.android.LocaleUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoJson {

    public static JSONObject parseJson(String jsonStr) {
        JSONObject retObj = null;
        try {
            retObj = new JSONObject(jsonStr);
        }
        catch (JSONException e) {
            return null;
        }
        return retObj;
    }

    public static String getVersion(JSONObject obj, Context context) {
        String ret;
        if (obj == null) {
            ret = LocaleUtil.getVersionName(context);
        }
        else {
            try {
                ret = obj.getString("version");
            }
            catch (JSONException e) {
                ret = LocaleUtil.getVersionName(context);
            }
        }
        return ret;
    }


    public static String getOldestCompatibleVersion(JSONObject obj, Context context) {
        String ret = "";
        try {
            // Checking has() first means a missing key leaves the empty string without going
            // through the catch.
            if (obj != null && obj.has("oldest_compatible_version")) {
                ret = obj.getString("oldest_compatible_version");
            }
        }
        catch (JSONException e) {
        }

        return ret;
    }
    public static int getNewsCount(JSONObject obj, Context context) {
        int ret = 0;
        try {
            if (obj != null) {
                // A missing or non-integer news_count throws and leaves ret at 0.
                ret = obj.getInt("news_count");
            }
        }
        catch (JSONException e) {
        }
        return ret;
    }
}
