/*
 * Configures the activity's status bar: making it transparent with content drawn beneath it,
 * tinting it with a color resource, or switching its icons between dark and light.
 * setStatusBarDarkMode gets a ROM type from RomUtils, caches it in StateHolder.unset, and routes
 * to one of three private helpers. Two helpers reach window members that the standard platform
 * lacks through reflection and swallow any failure; the third uses the standard system UI
 * visibility flags. Each public method acts only at or above a certain API level and does nothing
 * below it.
 */
package com.sdk.charge.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    public static void setTransparentStatusBar(Activity activity) {
        // On API 21 and up the bar is drawn by the window itself, so a transparent color takes
        // effect; API 19 and 20 can only use the translucent flag, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21) { // android 5.0以上
            Window window = activity.getWindow();
            // 取消状态栏透明
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 添加Flag把状态栏设为可绘制模式
            window.addFlags((WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS));
            // 设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            // 布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {// android 4.4以上
            // 透明状态栏
            activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * color is a color resource id, not an ARGB value, because it is resolved through
     * getResources().getColor.
     */
    public static void setStatusBarColor(Activity activity, int color){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//大于5.0
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(color));
        }
    }

    /**
     * 根据 ROM 类型设置状态栏图标的深色/浅色模式
     *
     * @param activity
     * @param dark           是否使用深色图标
     * @param onlyEverything 是否让布局延伸到状态栏下方
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark, boolean onlyEverything) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // A cached value of -1 means the ROM type has not been looked up yet; once it holds
            // any other value, that value is reused without calling RomUtils again.
            if (StateHolder.unset == -1) {
                StateHolder.unset = RomUtils.getRomType();
            }
            // Case 2 on API above 23 has no return, so it falls through into case 3 and uses the
            // standard flags; any other type changes nothing.
            switch (StateHolder.unset) {
                case 1:
                    setMiuiStatusBarDarkMode(activity, dark);
                    return;
                case 2:
                    if (Build.VERSION.SDK_INT <= 23) {
                        setMeizuStatusBarDarkMode(activity, dark);
                        return;
                    }
                    // 高于 6.0 时按系统方式处理
                case 3:
                    setDefaultStatusBarDarkMode(activity, dark, onlyEverything);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Accepts an Activity or a Window; any other object leaves window null, and the method does
     * nothing.
     */
    private static void setMiuiStatusBarDarkMode(Object object, boolean dark) {
        Window window = null;
        if (object instanceof Activity) {
            window = ((Activity) object).getWindow();
        } else if (object instanceof Window) {
            window = (Window) object;
        }
        if (window != null) {
            Class clazz = window.getClass();
            try {
                @SuppressLint("PrivateApi") Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // Reads the static flag value from the platform class; where that class does not
                // exist, forName throws and the catch below skips everything.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if (dark) {
                    // setExtraFlags takes a value and a mask: passing the flag as both sets the
                    // bit, while 0 with the flag as mask clears only that bit.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // When RomUtils asks for it, the standard visibility flags are applied as well; in
                // light mode only layout flags are set, which also drops LIGHT_STATUS_BAR.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtils.needsSystemUiFlags()) {
                    int flag = dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    window.getDecorView().setSystemUiVisibility(flag);
                }
            } catch (Exception e) {
                // 非 MIUI 系统时反射失败，忽略
            }
        }
    }

    private static void setDefaultStatusBarDarkMode(Object object, boolean dark, boolean onlyEverything) {
        View decorView = null;
        Window window;
        if (object instanceof Activity) {
            window = ((Activity) object).getWindow();
            decorView = window.getDecorView();
        } else if (object instanceof Window) {
            window = (Window) object;
            decorView = window.getDecorView();
        }
        if (decorView == null) {
            return;
        }
        // Dark adds LIGHT_STATUS_BAR so the icons turn dark, onlyEverything adds LAYOUT_FULLSCREEN
        // so content extends under the bar, and light mode keeps LAYOUT_STABLE. The whole
        // visibility value is replaced, so any other flag set earlier is cleared.
        int flag = dark ? (onlyEverything ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (onlyEverything ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decorView.setSystemUiVisibility(flag);
    }

    /**
     * Sets or clears one bit in a meizuFlags field of the window's LayoutParams and writes the
     * params back; it returns true only when every reflective step succeeds.
     */
    private static boolean setMeizuStatusBarDarkMode(Object object, boolean dark) {
        boolean result = false;

        Window window = null;
        if (object instanceof Activity) {
            window = ((Activity) object).getWindow();
        } else if (object instanceof Window) {
            window = (Window) object;
        }
        if (window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null receiver, while
                // meizuFlags is read from this window's params instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                // The modified params take effect on the window only once they are passed back
                // through setAttributes.
                window.setAttributes(params);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
