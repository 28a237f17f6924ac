/*
 * String results of a payment: succeeded, failed or cancelled.
 */
package com.lanrotor.gpaysdk.common;

public interface GPayStatus {
    public static final String PAY_OK = "pay_ok";
    public static final String PAY_FAIL = "pay_fail";
    public static final String PAY_CANCEL = "pay_cancel";

}
