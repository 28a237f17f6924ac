// Stand-in for MobclickAgent of UMeng analytics (com.umeng.analytics, not served by a registry): only the members this project calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** The analytics service is not reached; each record is written to the log. */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onProfileSignIn(String provider, String puid) {
        Log.d(TAG, "sign in: " + provider + " " + puid);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }

    public static void onPageStart(String viewName) {
        Log.d(TAG, "page start: " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.d(TAG, "page end: " + viewName);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.d(TAG, "event: " + eventId + " " + map);
    }
}
