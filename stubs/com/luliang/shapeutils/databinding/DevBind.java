// Stand-in for DevBind of DevShapeUtils (com.luliang.shapeutils, not served by a registry): the binding adapter the data-binding classes call.
package com.luliang.shapeutils.databinding;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Sets a GradientDrawable background from the shape attributes of a layout. Colours here are colour values (0 = not set),
 * sizes are dp (0 = not set), null = not set.
 */
public class DevBind {

    public static void bindShape(View view, Integer shapeMode, int solidColor, int strokeColor,
                                 int startColor, int centerColor, int endColor,
                                 float strokeWidth, float dashWidth, float radius,
                                 float tlRadius, float trRadius, float blRadius, float brRadius,
                                 String gradientOrientation, int gradientType, int width, int height,
                                 Float gradientCenterX, float gradientRadius, Float gradientCenterY) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shapeMode != null ? shapeMode : GradientDrawable.RECTANGLE);
        if (startColor != 0 || endColor != 0) {
            drawable.setColors(centerColor != 0
                    ? new int[]{startColor, centerColor, endColor}
                    : new int[]{startColor, endColor});
            drawable.setGradientType(gradientType);
            if (gradientOrientation != null) {
                drawable.setOrientation(GradientDrawable.Orientation.valueOf(gradientOrientation));
            }
            if (gradientRadius != 0) drawable.setGradientRadius(px(view, gradientRadius));
            if (gradientCenterX != null || gradientCenterY != null) {
                drawable.setGradientCenter(gradientCenterX != null ? gradientCenterX : 0.5f,
                        gradientCenterY != null ? gradientCenterY : 0.5f);
            }
        } else {
            drawable.setColor(solidColor);
        }
        if (tlRadius != 0 || trRadius != 0 || blRadius != 0 || brRadius != 0) {
            float tl = px(view, tlRadius), tr = px(view, trRadius), br = px(view, brRadius), bl = px(view, blRadius);
            drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        } else {
            drawable.setCornerRadius(px(view, radius));
        }
        if (strokeWidth != 0) {
            // dashWidth is the length of each dash and of each gap
            drawable.setStroke((int) px(view, strokeWidth), strokeColor, px(view, dashWidth), px(view, dashWidth));
        }
        if (width != 0 || height != 0) {
            drawable.setSize((int) px(view, width), (int) px(view, height));
        }
        view.setBackground(drawable);
    }

    private static float px(View view, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
