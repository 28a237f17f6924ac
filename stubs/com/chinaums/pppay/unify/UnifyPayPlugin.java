// Stand-in for UnifyPayPlugin of the ChinaUMS unified pay plug-in (com.chinaums.pppay, not served by a registry): only the members this project calls.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

/**
 * Hands a pay request to the wallet app of its channel. There is no wallet app here: nothing is paid, and the order
 * stays unpaid on the pay server, which the cashier asks when it is shown again.
 */
public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) instance = new UnifyPayPlugin();
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i("UnifyPayPlugin", "no wallet app for channel " + request.payChannel + ": the payment is left unpaid");
    }
}
