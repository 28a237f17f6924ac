// Stand-in for UMConfigure of the UMeng common SDK (com.umeng.commonsdk, not served by a registry): only the members this project calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** The UMeng services are not reached; init only records its settings in the log. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init: channel " + channel + ", device type " + deviceType);
    }
}
