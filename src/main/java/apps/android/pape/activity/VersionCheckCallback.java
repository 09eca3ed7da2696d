package apps.android.pape.activity;

import android.content.Context;
import android.content.SharedPreferences;

import apps.android.common.util.AppInfoJson;
import com.cf.linno.android.LocaleUtil;
import com.cf.linno.android.StatusCallback;

import org.json.JSONObject;

/**
 * Keeps the answer of the start-up version check in the "checkversion" prefs that MainActivity
 * reads.
 */
class VersionCheckCallback implements StatusCallback {

    final SplashActivity activity;

    VersionCheckCallback(final SplashActivity activity) {
        this.activity = activity;
    }

    public void onStatus(boolean result, String api, Object data) {
        if (!result || !"nonblockOpen.openInfo".equals(api)) {
            return;
        }
        Context context = activity.getApplicationContext();
        JSONObject json = AppInfoJson.parseJson((String) data);
        String latest = AppInfoJson.getVersion(json, context);
        SharedPreferences.Editor editor = context.getSharedPreferences("checkversion", Context.MODE_PRIVATE).edit();
        editor.putString("latest_version", latest);
        editor.putString("oldest_compatible_version", AppInfoJson.getOldestCompatibleVersion(json, context));
        editor.putInt("notice_num", AppInfoJson.getNewsCount(json, context));
        // A newer version than this one starts unread, so the home screen tells of it once.
        SharedPreferences pref = context.getSharedPreferences("checkversion", Context.MODE_PRIVATE);
        try {
            if (latest != null && !pref.contains("did_read_" + latest) && Integer.parseInt(latest.replace(".", ""))
                    > Integer.parseInt(LocaleUtil.getAppVersion(context).replace(".", ""))) {
                editor.putBoolean("did_read_" + latest, false);
            }
        } catch (NumberFormatException e) {
            // A version that is not plain digits and dots leaves no unread mark.
        }
        editor.commit();
    }
}
