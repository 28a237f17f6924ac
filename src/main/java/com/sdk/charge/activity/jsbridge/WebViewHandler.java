/*
 * Declares a constructor that takes a WebViewActivity and a Handler but stores neither; the class
 * has no other members.
 */
package com.sdk.charge.activity.jsbridge;

import android.os.Handler;

import com.sdk.charge.activity.WebViewActivity;

public class WebViewHandler {

    public WebViewHandler(WebViewActivity activity, Handler handler) {
    }
}
