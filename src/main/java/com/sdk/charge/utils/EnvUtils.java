/*
 * Answers environment questions from an Android Context: package name, whether the app is
 * debuggable, whether a debug-only offline switch is on, and whether a network is active. The
 * debug checks lazily set the shared settingFile path under IoUtils.getAppDir, and isOfflineMode
 * reads that file's text to decide. getPackageName, isDebuggable and isNetworkAvailable catch
 * exceptions and answer empty or false instead.
 */
package com.sdk.charge.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class EnvUtils {

    /**
     * Stays null until a debuggable check runs; being public and static, any caller sees the path
     * once initSettingFile has set it.
     */
    public static File settingFile;

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    private static void initSettingFile(Context context) {
        if (settingFile == null) {
            settingFile = new File(IoUtils.getAppDir(context), "chuanhua_setting_dir" + File.separator + "RPC_TEST_FILE.txt");
        }
    }

    public static boolean isDebuggable(Context context) {
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags; a null context lands in the
            // catch and reports false.
            boolean isDebugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (isDebugMode) {
                initSettingFile(context);
            }
            return isDebugMode;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Non-debuggable builds are never offline here; in a debuggable build the mode is offline
     * unless the setting file's text, as returned by IoUtils.readFile, equals "online" exactly.
     */
    public static boolean isOfflineMode(Context context) {
        if (isDebuggable(context)) {
            initSettingFile(context);
            String readFile = IoUtils.readFile(settingFile, "utf-8");
            if (!"online".equals(readFile)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                NetworkInfo activeNetworkInfo = mgr.getActiveNetworkInfo();
                // Needs both an active network and isAvailable; an exception on the way falls
                // through to false.
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
