// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): the privacy-compliance
// calls, which only record what the app told the SDK.
package com.amap.api.services.core;

import android.content.Context;

public final class ServiceSettings {
    static boolean privacyContains, privacyShown, privacyAgreed;

    private ServiceSettings() {
    }

    /**
     * Nothing reads these flags, so searches in this stub run anyway, unlike the SDK, whose
     * searches fail until privacy is shown and agreed.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
