/*
 * Calls the authorization endpoints of AuthApi: fetching an access token, requesting a code, two
 * login calls and sending a verification code. fetchAccessToken comes first: it RSA-decrypts the
 * response with SdkConfig.publicKey, parses a TokenEntry and stores its access token in SdkCache
 * under "BEARER_stoken". Each other method builds its AuthApi client from that cached value, which
 * falls back to an empty string. Decrypted payloads go to the LoginCallback, and decryption or
 * parsing exceptions are only printed. Each onError hides the activity's loading indicator.
 */
package com.sdk.charge.loader;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.api.AuthApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.callback2.LoginCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.TokenEntry;
import com.sdk.charge.rpcinterface.response.loginapi.LoginResponse;
import com.sdk.charge.rpcinterface.response.param.RequestParam;
import com.sdk.charge.storage.SdkCache;
import com.sdk.charge.storage.SdkConfig;
import com.sdk.charge.utils.CryptoUtils;
import com.sdk.charge.utils.NumberUtils;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.ToastUtils2;

import retrofit2.Call;

public class UserAuthRequest {

    /**
     * Receives every decrypted result and status signal; each callback path calls it without a
     * null check.
     */
    private LoginCallback listener;

    public UserAuthRequest(LoginCallback listener) {
        this.listener = listener;
    }

    /**
     * Unlike signIn, login and sendVerifyCode, this callback does not call super.onSuccess and
     * does not show loading first.
     */
    public void fetchAccessToken(final BaseActivity2 activity, RequestParam params) {
        ApiCallback<ApiResponse2<String>> authorizeCallback = new ApiCallback<ApiResponse2<String>>(activity) {

            @Override
            public void onSuccess(ApiResponse2<String> t) {
                // A failed response, or one with empty data, only shows the server message; no
                // token is stored and the listener is not called.
                if (t.isFailed()) {
                    SingleToast.show(t.getMessage());
                } else if (t.isFailed() || TextUtils.isEmpty(t.getData())) {
                    SingleToast.show(t.getMessage());
                } else {
                    try {
                        // The payload is RSA-decrypted with the SDK public key into JSON that Gson
                        // maps onto TokenEntry.
                        String data = CryptoUtils.rsaDecrypt(t.getData(), SdkConfig.publicKey);
                        TokenEntry tokenEntry = new Gson().fromJson(data, TokenEntry.class);
                        // Later calls read this key to build their clients, so those requests use
                        // this token only after this step completes.
                        SdkCache.putValue("BEARER_stoken", tokenEntry.getAccessToken());
                        listener.onHideLoading();
                    } catch (Exception e) {
                        // On a decryption or parsing failure no token is stored and onHideLoading
                        // is not called.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call<ApiResponse2<String>> call, boolean exception) {
                super.onError(call, exception);
                activity.hideLoading();
            }
        };

        // The client is built from a fixed identifier, not from the cached token that this call
        // produces.
        ApiClient.create(AuthApi.class, "YOUR_APP_ID").queryToken(params).enqueue(authorizeCallback);
    }
    /**
     *获取验证码
     */
    public void fetchSecureData(final BaseActivity2 activity,final int type,  RequestParam rp) {

        activity.showLoading();

        ApiCallback<ApiResponse2<String>> authorizeCallback = new ApiCallback<ApiResponse2<String>>(activity) {

            @Override
            public void onSuccess(ApiResponse2<String> response) {
                String resultMsg=response.getMessage();
                // The status is compared case-insensitively with "success"; any other status only
                // shows the message, with no listener call.
                if ("success".equalsIgnoreCase(response.getStatus())){

                   // Non-blank data is decrypted and passed to listener.onError with the type; if
                   // decryption throws, codeResult stays null and null is still passed.
                   if(NumberUtils.isNotBlank(response.getData())){
                       String codeResult = null;
                       try {
                           codeResult = CryptoUtils.rsaDecrypt(response.getData(), SdkConfig.publicKey);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       listener.onError(type,codeResult);
                   }else{
                       // Blank data shows a confirmation toast and reports onCodeError with a null
                       // code.
                       ToastUtils2.showToast(activity, "发送成功", Toast.LENGTH_SHORT);
                       listener.onCodeError(null, type);
                   }
                }
                else{
                    ToastUtils2.showToast(activity, resultMsg, Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onError(Call<ApiResponse2<String>> call, boolean exception) {
                super.onError(call, exception);
                activity.hideLoading();
            }
        };

        // If no token has been stored yet, the empty default is used.
        ApiClient.create(AuthApi.class, SdkCache.getValue("BEARER_stoken", "")).getImageCode(rp).enqueue(authorizeCallback);
    }


    public void signIn(BaseActivity2 context, RequestParam rp) {

        context.showLoading();

        ApiCallback<ApiResponse2<String>> callback = new ApiCallback<ApiResponse2<String>>(context) {

            @Override
            public void onSuccess(ApiResponse2<String> resultValue) {
                super.onSuccess(resultValue);
                // Prints the response code to standard output on every response.
                System.out.println("code "+resultValue.getCode());
                // Success needs a non-failed response and non-null data; a non-failed response
                // with null data falls through to the code check below.
                if (!resultValue.isFailed() && resultValue.getData() != null) {
                    try{
                        String data = CryptoUtils.rsaDecrypt(resultValue.getData(), SdkConfig.publicKey);
                        LoginResponse loginResult = new Gson().fromJson(data, LoginResponse.class);
                       listener. onLoginSuccess(loginResult);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if("HL009900000000".equals(resultValue.getCode())){
                    listener.onToast(resultValue.getMessage());

                }else{
                    SingleToast.show(resultValue.getMessage());
                }
            }

            @Override
            public void onError(Call<ApiResponse2<String>> call, boolean exception) {
                super.onError(call, exception);
                context.hideLoading();

            }
        };

        // Uses the login endpoint, while the login method below uses authorizeLogin.
        ApiClient.create(AuthApi.class, SdkCache.getValue("BEARER_stoken", "")).login(rp).enqueue(callback);
    }

    /**
     * 登录
     */
    public void login(BaseActivity2 context, RequestParam rp) {

        context.showLoading();

        ApiCallback<ApiResponse2<String>> callback = new ApiCallback<ApiResponse2<String>>(context) {

            @Override
            public void onSuccess(ApiResponse2<String> resultValue) {
                super.onSuccess(resultValue);
                // No special codes here: a failure, or null data, shows the server message.
                if (resultValue.isFailed()) {
                   SingleToast.show(resultValue.getMessage());
                } else if (resultValue.getData() != null){

                   try{
                        // Decrypted the same way as in signIn; an exception is printed, and
                        // onLoginSuccess is not called.
                        String data = CryptoUtils.rsaDecrypt(resultValue.getData(), SdkConfig.publicKey);
                        LoginResponse loginResult = new Gson().fromJson(data, LoginResponse.class);
                        listener.onLoginSuccess(loginResult);
                   }catch (Exception e){
                        e.printStackTrace();
                   }
                } else {
                   SingleToast.show(resultValue.getMessage());
                }
            }

            @Override
            public void onError(Call<ApiResponse2<String>> call, boolean exception) {
                super.onError(call, exception);
                context.hideLoading();
            }
        };

        ApiClient.create(AuthApi.class, SdkCache.getValue("BEARER_stoken", "")).authorizeLogin(rp).enqueue(callback);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(final BaseActivity2 activity, final int type,  RequestParam rp) {

        activity.showLoading();
        ApiCallback<ApiResponse2<String>> apiCallback = new ApiCallback<ApiResponse2<String>>(activity) {

            @Override
            public void onSuccess(ApiResponse2<String> response) {
                super.onSuccess(response);
               // On success the payload is decrypted and passed to onCodeError with the type; if
               // decryption throws, neither the listener nor the toast runs.
               if(! response.isFailed()){
                    try {
                        String codeResult =CryptoUtils.rsaDecrypt(response.getData(),SdkConfig.publicKey );
                        listener. onCodeError(codeResult, type);

                        // Only type 1 shows the sent confirmation.
                        if (1 == type)
                            Toast.makeText(activity, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }else {
                    // These four codes call onShowLoading and, for type 1, show the server
                    // message; any other failure code goes to onCredentialsReady with its message
                    // and code.
                    if ("W51003".equals(response.getCode())||"W51002".equals(response.getCode()) || "HL001060300002".equals(response.getCode()) || "BD001000000997".equals(response.getCode())) {
                        listener.onShowLoading();

                        if (1 == type)
                            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();

                    } else {
                        listener.onCredentialsReady(response.getMessage(), null, response.getCode());
                    }
                }
            }

            @Override
            public void onError(Call<ApiResponse2<String>> call, boolean exception) {
                super.onError(call, exception);
                activity.hideLoading();
                // Exceptions report onCredentialsReady with an empty message and code, so the
                // caller can tell them apart from server failures.
                if (exception)
                    listener.onCredentialsReady("", null, "");
            }
        };

        ApiClient.create(AuthApi.class, SdkCache.getValue("BEARER_stoken", "")).sendMessageCode(rp).enqueue(apiCallback);
    }

}
