/*
 * A process-wide string cache backed by a single PreferenceStore opened on the "SDKCACHEDATA"
 * file; values are read or written only after init has been called with a Context. getValue and
 * putValue synchronize on the class, while init and clear do not.
 */
package com.sdk.charge.storage;

import android.content.Context;

public class SdkCache {
    private static PreferenceStore store = new PreferenceStore();
    public synchronized static String getValue(String key, String defaultValue) {
        String str = null;
        if (store != null) {
            str = store.get(key, defaultValue);
        }
        return str;
    }

    public static void init(Context context) {
        store.open(context, "SDKCACHEDATA");
    }

    public synchronized static boolean putValue(String key, String value) {
        if (store != null) {
            return store.put(key, value);
        }
        return false;
    }


    public static boolean clear() {
        boolean result = false;
        if (store != null) {
            result = store.clear();
        }
        return result;
    }
}
