// Stand-in for UMVerifyHelper of UMeng one-click sign-in (com.umeng.umverify, not served by a registry): only the members this project calls.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMTokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-click sign-in is not available here: every token request reports failure (code {@link #CODE_UNAVAILABLE}) to the
 * listener, after the current main-thread work, as the real service answers asynchronously; no login page is opened.
 */
public class UMVerifyHelper {
    public static final String CODE_UNAVAILABLE = "600002";
    private final UMTokenResultListener listener;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    /** @param timeout in ms */
    public void getLoginToken(Context context, int timeout) {
        if (listener == null) return;
        String ret;
        try {
            ret = new JSONObject().put("code", CODE_UNAVAILABLE).put("msg", "一键登录不可用").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(ret));
    }

    /** Closes the login page; none is ever open. */
    public void quitLoginPage() {
    }
}
