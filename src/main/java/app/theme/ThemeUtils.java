/*
 * Static helpers for the theme colour and views: saving and reading a "#RRGGBB" colour in private
 * preferences, painting view backgrounds, converting dp to pixels, and checking for non-blank
 * text.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 风格工具
 */
public class ThemeUtils {

    public static final int NONE = 0;

    public static int mode = NONE;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns true only if the colour was written. It returns false for null, empty or badly
     * formed input and for a value equal to the stored one; without a stored value the default
     * "#35A073" counts, so saving it writes nothing.
     */
    public static boolean saveThemeColor(Context application, String theme) {
        boolean result = true;

        String checkTheme = TextUtils.isEmpty(theme) ? "" : theme;
        if (!Pattern.matches("^#([0-9a-fA-F]){6}$", checkTheme)) result = false;

        if (result) {
            String lastColor = getThemeColor(application);
            // The string comparison is case-sensitive, so "#35a073" still differs from "#35A073"
            // and is written.
            if (lastColor.equals(theme)) result = false;
        }

        if (result) {
            SharedPreferences sp = application.getSharedPreferences("gpay_theme", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("gpay_theme_code", theme);
            // commit writes synchronously, so a getThemeColor call right after sees the new value.
            editor.commit();
        }

        return result;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to
        // 28.
        return (int) (dp * scale + 0.5f);
    }

    public static String getThemeColor(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gpay_theme", Context.MODE_PRIVATE);
        return sp.getString("gpay_theme_code", "#35A073"); // 默认颜色
    }

    /**
     * A null view is skipped, but a colour that Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    public static void applyBackground(View view, String color, int radius) {
        if (view != null) {
            if (radius > 0) { // 可添加圆角
                int borderColor = Color.parseColor(color);
                int backgroundColor = Color.parseColor(color);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(backgroundColor);// 背景色
                gradientDrawable.setCornerRadius(radius);// 圆角
                // Fill and 1px stroke use the same colour, so the border blends with the
                // background.
                gradientDrawable.setStroke(1, borderColor);// 边框
                view.setBackground(gradientDrawable);
            } else {
                view.setBackgroundColor(Color.parseColor(color));
            }
        }
    }

    /**
     * Returns false for null, empty or all-whitespace text, as judged by Character.isWhitespace,
     * and true as soon as any other character appears.
     */
    public static boolean isNotBlank(CharSequence cs) {
        if (cs == null) return false;
        int strLen = cs.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) return true;
        }
        return false;
    }
}
