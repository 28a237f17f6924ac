/*
 * Entry point the host app calls to drive the charging SDK. initSdk stores the application
 * context, then sets up the cache, the Baidu map and the API environment, and reports the result
 * through a listener. toAuthorize, and decodeQuery when no stoken is cached, copy the client
 * credentials into SdkConfig and open the authorization screen. Otherwise toAuthorize opens the
 * map, and decodeQuery queries the equipment policy and opens a scan-result screen. The instance
 * is a lazily created singleton, but the context is static, so initSdk must run before the other
 * calls. logout and onTokenInvalid clear the stored login data.
 */
package com.sdk.charge.external;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.sdk.charge.activity.login.AuthorizeActivity;
import com.sdk.charge.activity.map.ChargeStationMapActivity;
import com.sdk.charge.activity.scan.ScanResultActivity;
import com.sdk.charge.api.ApiInitializer;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.callback.SdkCallbackListener;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.storage.SdkCache;
import com.sdk.charge.storage.SdkConfig;
import com.sdk.charge.utils.DownloadCallback;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.PermissionUtils2;
import com.sdk.charge.utils.StorageUtils;

import retrofit2.Call;

/**
 * SDK总逻辑处理类（单例实现）
 */
public class ChargeSDK {
    /**
     * Application context set by initSdk and null until then. getContext, decodeQuery, logout and
     * onTokenInvalid read it.
     */
    private static Context mContext;
    private static volatile ChargeSDK sdkLogic;
    /**
     * Set to true only after every setup step of initSdk succeeds. toAuthorize and toAuthorizeScan
     * refuse with code 1 while it is false.
     */
    private boolean checkInit;
    /**
     * Set by initSdk. True selects the "online" API environment and false selects "test".
     */
    private boolean mIsRelease = false;

    public static Context getContext() {
        return mContext;
    }

    public static ChargeSDK getInstance() {
        // 双重锁检查，提高性能
        if (null == sdkLogic) {
            // The inner check is needed because another thread may have created the instance while
            // this one waited for the lock. The volatile field makes sure that thread sees a fully
            // built object.
            synchronized (ChargeSDK.class) {
                if (null == sdkLogic) {
                    sdkLogic = new ChargeSDK();
                }
            }
        }
        return sdkLogic;
    }

    /**
     * 初始化百度地图
     *
     * @param baiduMapKey
     */
    private void initBaiduMap(String baiduMapKey) {
        // Uses the application context stored by initSdk and sets map coordinates to BD09LL, so
        // positions given to the map are expected in that system.
        SDKInitializer.initialize(mContext);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    /**
     * 初始化Api接口
     * 目的是在mIsRelease的情况下决定请求调用线上还是线下域名
     *
     * @param mIsRelease
     */
    private void initRpcApi(boolean mIsRelease) {
        // Services are registered first, then the environment is chosen. For example,
        // mIsRelease=false leaves environment as "test".
        ApiInitializer.initServices();
        String environment = "test";
        if (mIsRelease) environment = "online";
        ApiClient.setEnvironment(environment);
    }

    /**
     * **********************开放接口**********************
     *
     * @method initSdk
     * ************************************************
     * 初始化操作方法
     */
    public void initSdk(Context context, String baiduMapKey, boolean isRelease, SdkCallbackListener<String> initSdkCallbackListener) {
        // Listener code 0 means success and 1 means failure. An exception from any setup step is
        // reported with its message, and checkInit is not set on that path.
        try {
            // Storing the application context avoids keeping an Activity in a static field. A null
            // context argument throws here and is reported through the catch block.
            mContext = context.getApplicationContext();
            mIsRelease = isRelease;
            if (mContext == null) {
                initSdkCallbackListener.callback(1, "初始化失败");
                return;
            }
            // The order is cache, then map SDK, then API client, and each step uses mContext.
            SdkCache.init(mContext);
            initBaiduMap(baiduMapKey);
            initRpcApi(mIsRelease);
            // Set before the success callback, so a callback that calls toAuthorize at once
            // sees checkInit as true.
            checkInit = true;
        } catch (Exception e) {
            initSdkCallbackListener.callback(1, e.getMessage());
            return;
        }
        initSdkCallbackListener.callback(0, "初始化成功");
    }

    /**
     * 进行授权，已登录时直接进入地图界面
     */
    public void toAuthorize(Context context, ReqContent content, SdkCallbackListener<String> authorizeSdkCallbackListener) {
        // Both an uninitialised SDK and a null content give code 1 with the same message.
        if (!checkInit || content == null) {
            authorizeSdkCallbackListener.callback(1, "授权失败");
            return;
        }
        // These static values are overwritten on each call, so the credentials of the most recent
        // content replace earlier ones.
        SdkConfig.sourceTag = content.getClientKey(); // 用户标签
        SdkConfig.appKey = content.getChargeClientKey();
        SdkConfig.appSecret = content.getClientSecret();
        SdkConfig.signSalt = content.getClientSign();

        // TextUtils.isEmpty treats a null or empty stoken as no saved login. In that case the
        // profile and car list go as extras to the authorization screen; otherwise the user goes
        // straight to the map.
        String appStoken = LoginCache.getLoginResult().getApp_stoken();
        if (TextUtils.isEmpty(appStoken)) {
            // 授权
            Intent intent = new Intent(context, AuthorizeActivity.class);
            intent.putExtra("uuid", content.getUuid());
            intent.putExtra("customer_name", content.getCustomerName());
            intent.putExtra("phone_number", content.getPhoneNumber());
            intent.putExtra("city", content.getCity());
            intent.putParcelableArrayListExtra("car_details", content.getCarDetailsList());
            // NEW_TASK is needed because the context may be an application context rather than an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // 进入地图界面
            Intent intent = new Intent(context, ChargeStationMapActivity.class);
            // NEW_TASK lets the map start from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 进行解码结果
     */
    public void decodeQuery(String result, ReqContent content, SdkCallbackListener<String> decodeQueryCallbackListener) {

        // Only the path with a cached stoken uses this callback, and it runs when the equipment
        // policy query returns.
        DownloadCallback downloadCallback = new DownloadCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>>() {
            @Override
            public void onSuccess(ApiResponse2<ChargeEquipBusinessPolicyEntry> data) {
                // A failed response or missing data is passed to the caller as code 1 with the
                // server's message.
                if (data.isFailed() || data.getData() == null) {
                    decodeQueryCallbackListener.callback(1, data.getMessage());
                    return;
                }
                ChargeEquipBusinessPolicyEntry entry = data.getData();
                // Attaches the scanned text as QRCode, so ScanResultActivity receives the code
                // together with the policy. The extra key is the entry class's name.
                ChargeEquipBusinessPolicyEntry.ParamEntry paramEntry = new ChargeEquipBusinessPolicyEntry.ParamEntry();
                paramEntry.QRCode = result;
                entry.paramEntry = paramEntry;

                // Starts from the static application context, which is why NEW_TASK is set.
                Intent intent = new Intent(getContext(), ScanResultActivity.class);
                intent.putExtra(ChargeEquipBusinessPolicyEntry.class.getName(), entry);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }

            @Override
            public void onFailure(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call, Throwable t) {
                // Runs the parent handling first, then reports code 1 so the caller learns of the
                // network error.
                super.onFailure(call, t);
                decodeQueryCallbackListener.callback(1, "网络异常");
            }
        };
        // 先判断是否有stoken
        String appStoken = LoginCache.getLoginResult().getApp_stoken();
        // Without a stoken, code 2 asks the host to grant fine location first. With the permission
        // granted, authorization starts and carries the scan result.
        if (TextUtils.isEmpty(appStoken)) {
            if (!PermissionUtils2.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                decodeQueryCallbackListener.callback(2, "请先打开定位权限");
            } else {
                toAuthorizeScan(mContext, content, result, decodeQueryCallbackListener);
            }
        } else {
            // The first two arguments are null. enqueue runs the request asynchronously, so
            // decodeQuery returns before downloadCallback fires.
            ApiClient.getService(ChargeApi.class).queryEquipBusinessPolicy(null, null, appStoken, result).enqueue(downloadCallback);
        }
    }

    /**
     * Performs the same checks and credential copy as toAuthorize, but always opens authorization
     * and adds scan_result so that screen receives the scanned code.
     */
    private void toAuthorizeScan(Context context, ReqContent content, String scanResult, SdkCallbackListener<String> authorizeSdkCallbackListener) {

        if (!checkInit || content == null) {
            authorizeSdkCallbackListener.callback(1, "授权失败");
            return;
        }
        SdkConfig.sourceTag = content.getClientKey(); // 用户标签
        SdkConfig.appKey = content.getChargeClientKey();
        SdkConfig.appSecret = content.getClientSecret();
        SdkConfig.signSalt = content.getClientSign();

        // 授权
        Intent intent = new Intent(context, AuthorizeActivity.class);
        intent.putExtra("uuid", content.getUuid());
        intent.putExtra("customer_name", content.getCustomerName());
        intent.putExtra("phone_number", content.getPhoneNumber());
        intent.putExtra("city", content.getCity());
        intent.putParcelableArrayListExtra("car_details", content.getCarDetailsList());
        // 扫码界面独有
        intent.putExtra("scan_result", scanResult);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    //退出登录，清除缓存
    public void logout() {
        // Clears all of SdkCache and the login info stored under "resultkey". This relies on
        // initSdk having set the static context.
        SdkCache.clear();
        StorageUtils.removeLoginInfo(ChargeSDK.getContext(), "resultkey");
    }

    //token失效时重新进入授权界面
    public void onTokenInvalid(final Activity activity) {
        //清除登录信息
        StorageUtils.removeLoginInfo(ChargeSDK.getContext(), "resultkey");
        // Unlike toAuthorize, the profile extras are read back from SdkCache, and each defaults to
        // an empty string when nothing was saved.
        Intent intent = new Intent(activity, AuthorizeActivity.class);
        // CLEAR_TOP removes any activities above an existing AuthorizeActivity in the task before
        // it is shown.
        intent.addFlags(activity instanceof Activity ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_TASK);
        // 把授权所需的存进去
        intent.putExtra("uuid", SdkCache.getValue("uuid", ""));
        intent.putExtra("customer_name", SdkCache.getValue("customer_name", ""));
        intent.putExtra("phone_number", SdkCache.getValue("phone_number", ""));
        intent.putExtra("city", SdkCache.getValue("city", ""));
        activity.startActivity(intent);
    }
}
