package com.sdk.charge.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统 ROM 判断，供状态栏深色图标设置选择实现方式
 */
public class RomUtils {
    /** MIUI */
    private static final int ROM_MIUI = 1;
    /** Flyme（魅族） */
    private static final int ROM_FLYME = 2;
    /** 其它 ROM，按 Android 标准方式处理 */
    private static final int ROM_OTHER = 3;

    /**
     * MIUI is recognised by its version property, Flyme by the build display string; every other
     * ROM is handled the standard way.
     */
    public static int getRomType() {
        // An empty or unreadable property means the ROM is not MIUI.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return ROM_MIUI;
        }
        String display = Build.DISPLAY;
        // Either a Flyme display string or a Meizu manufacturer counts. Lowercasing first lets
        // "Flyme" match.
        if ((display != null && display.toLowerCase().contains("flyme"))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return ROM_FLYME;
        }
        return ROM_OTHER;
    }

    /**
     * MIUI 9 and later (version name "V9" and up) also need the standard light status bar flag
     * besides the private one.
     */
    public static boolean needsSystemUiFlags() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        // For example, "V12" parses to 12 and gives true, and "V8" gives false. A tail that is not
        // a whole number, such as a dotted one, gives false.
        if (TextUtils.isEmpty(version) || !version.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(version.substring(1)) >= 9;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Reads a system property through the hidden SystemProperties class; any failure gives null.
     */
    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // The method is static, hence the null receiver.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
