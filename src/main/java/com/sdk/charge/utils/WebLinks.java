/*
 * Holds two tables mapping page titles to web addresses, one for a test host and one for the live
 * host, and opens the pages in WebViewActivity. openAgreement looks a title up only in the live
 * table and passes the same title on as the page title.
 */
package com.sdk.charge.utils;

import android.app.Activity;

import com.sdk.charge.activity.WebViewActivity;

import java.util.HashMap;

/**
 * 协议地址生成
 */
public class WebLinks {
    /**
     * Both maps are filled once, in the static block when the class loads, with the same eleven
     * keys. The keys are Chinese titles, so callers must pass exactly the same string.
     */
    private static HashMap<String, String> testUrls = new HashMap<>();
    private static HashMap<String, String> onlineUrls = new HashMap<>();

    static {
        //测试地址
        testUrls.put("服务协议", "https://test.evcharge.example/h5Static/#/ServiceAgreenment");
        testUrls.put("我要租车", "https://test.evcharge.example/payment/#/MarketingOnlineIndex");
        testUrls.put("寻找货源", "https://test.evcharge.example/h5Static/#/FindSourceGoods");
        testUrls.put("关于绿色慧联", "https://test.evcharge.example/h5Static/#/AboutUs");
        testUrls.put("充电充值协议", "https://test.evcharge.example/h5Static/#/RechargeExplain");
        testUrls.put("充电安全须知", "https://test.evcharge.example/h5Static/#/ChargeSecurityExplain");
        testUrls.put("开票规则", "https://test.evcharge.example/h5Static/#/BillingRules");
        testUrls.put("增票资质确认书", "https://test.evcharge.example/h5Static/#/InvoiceConfirmation");
        testUrls.put("实名认证", "https://test.evcharge.example/payment/#/identityVerification");
        testUrls.put("隐私政策", "https://test.evcharge.example/h5Static/#/PrivacyAgreement");
        testUrls.put("使用规则", "https://test.evcharge.example/h5Static/#/ChargingVoucherRules");


        //线上地址
        onlineUrls.put("服务协议", "https://www.evcharge.example/h5Static/#/ServiceAgreenment");
        onlineUrls.put("我要租车", "https://www.evcharge.example/payment/#/MarketingOnlineIndex");
        onlineUrls.put("寻找货源", "https://www.evcharge.example/h5Static/#/FindSourceGoods");
        onlineUrls.put("关于绿色慧联", "https://www.evcharge.example/h5Static/#/AboutUs");
        onlineUrls.put("充电充值协议", "https://www.evcharge.example/h5Static/#/RechargeExplain");
        onlineUrls.put("充电安全须知", "https://www.evcharge.example/h5Static/#/ChargeSecurityExplain");
        onlineUrls.put("开票规则", "https://www.evcharge.example/h5Static/#/BillingRules");
        onlineUrls.put("增票资质确认书", "https://www.evcharge.example/h5Static/#/InvoiceConfirmation");
        onlineUrls.put("实名认证", "https://www.evcharge.example/payment/#/identityVerification");
        onlineUrls.put("隐私政策", "https://www.evcharge.example/h5Static/#/PrivacyAgreement");
        onlineUrls.put("使用规则", "https://www.evcharge.example/h5Static/#/ChargingVoucherRules");
    }

    public static void openAgreement(Activity activity, String key) {
        // A key missing from onlineUrls gives a null url, which is passed on to WebViewActivity
        // unchanged.
        openUrl(activity, key, onlineUrls.get(key));
    }


    /**
     * title and url go straight into WebViewActivity.getStartIntent, and the new screen is started
     * from the given activity, which must not be null.
     */
    public static void openUrl(Activity activity, String title, String url) {
        activity.startActivity(WebViewActivity.getStartIntent(activity, title, url));
    }
}
