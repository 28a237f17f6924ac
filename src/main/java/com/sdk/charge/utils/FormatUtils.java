/*
 * String helpers. truncateDate keeps only the first 10 characters of a value at least that long,
 * so a 19-character timestamp keeps its leading 10. The other two methods round numeric strings to
 * one or two decimals.
 */
package com.sdk.charge.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class FormatUtils {
    public static String truncateDate(String val) {
        if (!TextUtils.isEmpty(val) && val.length() >= 10)
            val = val.substring(0, 10);
        return val;
    }

    public static String formatOneDecimal(String val) {
        // Parsing throws on null or non-numeric text, and "#0.0" keeps a leading zero, so ".5"
        // becomes "0.5".
        return new DecimalFormat("#0.0").format(Double.parseDouble(val));
    }

    public static String formatTwoDecimals(String val) {
        return new DecimalFormat("#0.00").format(Double.parseDouble(val));
    }
}
