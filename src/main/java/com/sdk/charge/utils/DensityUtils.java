package com.sdk.charge.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 8 dp at density 2.75 gives 22.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values, e.g. 1 dp at density 1.5 gives 2.
        return (int) (dp * density + 0.5f);
    }
}
