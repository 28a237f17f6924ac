/*
 * Callback contract for a login flow: success with a LoginResponse, typed errors, ready key,
 * secret and token, toast text, and showing or hiding loading.
 */
package com.sdk.charge.callback2;

import com.sdk.charge.rpcinterface.response.loginapi.LoginResponse;

public interface LoginCallback {


    void onError(int codeType, String message);
    void onLoginSuccess(LoginResponse loginResponse);
    void onCodeError(String codeMsg, int type);
    void onCredentialsReady(String key, String secret, String token);
    void onToast(String message);
    void onHideLoading();
    void onShowLoading();



}
