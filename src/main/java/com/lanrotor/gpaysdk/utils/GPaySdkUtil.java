/*
 * Entry points for a host app: one starts the payment flow on the init screen, and the other
 * forwards a result bundle to the cashier screen.
 */
package com.lanrotor.gpaysdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrotor.gpaysdk.common.GPayReq;
import com.lanrotor.gpaysdk.common.GPaySdkConstants;
import com.lanrotor.gpaysdk.view.ui.GPayInitActivity;
import com.lanrotor.gpaysdk.view.ui.GPaySdkActivity;

public class GPaySdkUtil {
    // 支付入口
    public static boolean startPay(Activity activity, GPayReq req) {
        try {
            // A null req makes this call throw a NullPointerException. The catch turns that into a
            // false return, and nothing is launched.
            req.getPayId();
            Intent intent = new Intent();
            intent.setClassName(activity, GPayInitActivity.class.getName());
            intent.putExtra("pay_param", req);
            // The result later arrives in the caller's onActivityResult under REQEUST_CODE.
            activity.startActivityForResult(intent, GPaySdkConstants.REQEUST_CODE);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void wxResult(Activity activity, Bundle bundle){
        Intent intent = new Intent();
        intent.setClassName(activity, GPaySdkActivity.class.getName());
        if (bundle != null)
            intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
