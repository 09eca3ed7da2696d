package com.cf.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of strings. A missing key reads as "".
 */
public class PrefStore {
    final SharedPreferences prefs;

    public PrefStore(String name, Context context) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
