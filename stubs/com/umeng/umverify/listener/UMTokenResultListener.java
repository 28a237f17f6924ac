// Stand-in for UMTokenResultListener of UMeng one-click sign-in (com.umeng.umverify, not served by a registry).
package com.umeng.umverify.listener;

/** Gets the result JSON ({"code":…,"msg":…,"token":…}) of a token request. */
public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
