/*
 * Provides two static helpers: adding doubles through their decimal string forms, and testing
 * whether a string is not blank.
 */
package com.sdk.charge.utils;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * double类型精确相加
     */
    public static double preciseAdd(double d1, double d2) {
        // Example: 0.1 and 0.2 add as decimals to 0.3 rather than 0.30000000000000004.
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(d1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(d2));
        return bigDecimal1.add(bigDecimal2).doubleValue();
    }

    /**
     * 字符串是否非空判断
     */
    public static boolean isNotBlank(String value){
        if(value != null && value.trim().length() != 0){
            return true;
        }
        return false;
    }
}
