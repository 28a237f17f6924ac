/*
 * Shows one centered toast at a time through ChargeSDK's context, replacing any earlier one.
 */
package com.sdk.charge.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.sdk.charge.external.ChargeSDK;

/**
 * 单例Toast，解决重复Toast问题
 */

public class SingleToast {
    private static Toast toast;

    public static synchronized void show(String msg) {
        Context context = ChargeSDK.getContext();
        if (context == null){
            return;
        }
        // Each call cancels a visible toast and builds a fresh one, so a quick run of calls shows
        // only the last message.
        if(toast==null){
            toast= Toast.makeText(ChargeSDK.getContext(),msg,Toast.LENGTH_LONG);
        }else {
            toast.cancel();
            toast=null;
            toast= Toast.makeText(ChargeSDK.getContext(),msg,Toast.LENGTH_LONG);
        }

        // 0 equals Toast.LENGTH_SHORT, so the LENGTH_LONG passed to makeText is overridden.
        toast.setDuration(0);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(msg);
        toast.show();
    }
}
