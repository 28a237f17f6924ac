/*
 * A thin wrapper around one SharedPreferences file chosen by open. Before open is called, get
 * returns null instead of the default, and put and clear return false.
 */
package com.sdk.charge.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences prefs = null;

    public PreferenceStore() {

    }

    public String get(String key, String defaultValue) {
        String str = null;
        if (prefs != null) {
            str = prefs.getString(key, defaultValue);
        }
        return str;
    }

    public void open(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean clear() {
        boolean result = false;
        if (prefs != null) {
            // commit writes synchronously and returns whether the write succeeded, blocking the
            // calling thread until then.
            result = prefs.edit().clear().commit();
        }
        return result;
    }

    public boolean put(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }

}
