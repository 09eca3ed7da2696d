/*
 * Keeps the recovery format version as an int in its own preferences file, apart from the layout
 * data.
 */
package apps.android.drawpicture.library.papedrawview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the version of the recovery storage format.
 */
class RecoveryVersion {

    static final String PREF_VERSION = "preference_recovery_version";

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_VERSION, 0);
    }

    static int readVersion(Context context) {
        int version = preferences(context).getInt("version", -1);
        // With no stored version, existing tmp_layout data means the old format, version 1;
        // otherwise -1 is returned for a fresh start.
        if (version == -1) {
            if (PreferenceRecovery.hasTempLayout(context)) {
                return 1;
            } else {
                return version;
            }
        } else {
            return version;
        }
    }

    static void writeVersion(Context context, int version) {
        preferences(context).edit()
                .putInt("version", version)
                .commit();
    }

}
