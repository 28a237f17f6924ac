package com.sdk.charge.utils;

import android.text.TextUtils;

public class StringUtils2 {

    /**
     * 比 {@link TextUtils#isEmpty(CharSequence)} 多识别和处理“null”情况
     * 如果传入字符串无法识别，则返回默认字符串
     *
     * @param text       传入字符串
     * @param defaultStr 无法识别情况下的默认字符串
     * @return 处理后的字符串
     */
    public static String valueOrDefault(String text, String defaultStr) {
        // Also treats the literal text "null" as empty. Whitespace-only text is returned
        // unchanged.
        if (TextUtils.isEmpty(text) || text.equals("null")) {
            return defaultStr;
        }
        return text;
    }
}
