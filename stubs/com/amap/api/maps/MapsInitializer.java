// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): the privacy-compliance calls,
// which only record what the app told the SDK.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    static boolean privacyContains, privacyShown, privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
