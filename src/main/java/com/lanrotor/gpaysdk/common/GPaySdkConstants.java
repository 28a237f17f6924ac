/*
 * Constants shared by the SDK: the four environment strings used by GPayReq and its Builder, a
 * result key, a log tag, a request code, an app id, and two enums of payment states and channels.
 */
package com.lanrotor.gpaysdk.common;

public class GPaySdkConstants {
    public static String RESULT_GPAY_STAUTS = "gpay_result";

    public static final String ENV_DEV = "env_dev";
    public static final String ENV_SIT = "env_sit";
    public static final String ENV_UAT = "env_uat";
    /**
     * GPayReq.setEnv treats only ENV_PROD and ENV_UAT, ignoring case, as non-test; ENV_DEV and
     * ENV_SIT set isTest.
     */
    public static final String ENV_PROD = "env_prod";

    public static String TAG = "Lanrotor-Pay-SDK";
    public static int REQEUST_CODE = 1;

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Each order payment status is declared with a code from 0 to 5 and a text label.
     */
    public static enum GPayOrderPayStatus {
        UNPAY_0(0, "未支付"),
        FAIL_1(1, "支付失败"),
        SUCCESS_2(2, "支付成功"),
        REFUND_3(3, "转入退款"),
        CLOSE_4(4, "已关闭"),
        PARTIAL_SUCCESS_5(5, "部分支付");
        GPayOrderPayStatus(int key, String value) {
        }
    }

    public enum GpayChannelServerId {
        XXX_0,//    "固网网关（一网通）"
        XXX_1,//    "固网网关-微信扫码-主扫"
        XXX_2,//    "固网网关-微信小程序"
        XXX_3,//    "固网网关-银联-主扫"
        XXX_4,//    "固网网关--银行收银台"
        CMB_WX_MINPROM_PAY,//    "招商银行微信支付(微信小程序)"
        CMB_ALIPAY_NATIVE,//    "招商银行支付宝支付"
        UNI_UNIPAY,//    "銀聯云闪付"
    }

}
