// Stand-in for UPPayAssistEx of the UnionPay (云闪付) pay plug-in (com.unionpay, not served by a registry): only the members this project calls.
package com.unionpay;

import android.content.Context;
import android.util.Log;

/**
 * Starts the UnionPay app for a transaction number. There is no UnionPay app here: nothing is paid, and the order
 * stays unpaid on the pay server, which the cashier asks when it is shown again.
 */
public class UPPayAssistEx {
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Log.i("UPPayAssistEx", "no UnionPay app for tn " + tn + " (mode " + mode + "): the payment is left unpaid");
    }
}
