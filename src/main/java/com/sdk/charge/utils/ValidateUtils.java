/*
 * Simple input and session checks. The user counts as logged in when SdkCache holds a non-empty
 * "uuid" value, and a phone number is any string of exactly 11 characters, with no check that they
 * are digits.
 */
package com.sdk.charge.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.charge.storage.SdkCache;

public class ValidateUtils {

    public static void initActivity(final Activity activity) {
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(SdkCache.getValue("uuid", ""));
    }

    public static boolean isPhoneNumber(final String val) {
        return !TextUtils.isEmpty(val) && val.length() == 11;
    }

    public static boolean isNotEmpty(final String val) {
        return !TextUtils.isEmpty(val) && val.length() >= 1;
    }

}
