// Stand-in for DevShape of DevShapeUtils (com.luliang.shapeutils, not served by a registry): only the members this project calls.
package com.luliang.shapeutils;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Collects the shape's settings and sets them on a view as a GradientDrawable background. Colours are colour resource ids, sizes are dp. */
public class DevShape {
    private final int shapeModel;
    private int solidColorRes;
    private boolean hasSolid;
    private float radius;
    private float tlRadius, trRadius, blRadius, brRadius;
    private int lineWidth;
    private int lineColorRes;
    private int startColorRes, endColorRes;
    private boolean hasGradient;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

    DevShape(int shapeModel) {
        this.shapeModel = shapeModel;
    }

    public DevShape solid(int colorRes) {
        solidColorRes = colorRes;
        hasSolid = true;
        return this;
    }

    public DevShape radius(float dp) {
        radius = dp;
        return this;
    }

    public DevShape tlRadius(float dp) {
        tlRadius = dp;
        return this;
    }

    public DevShape trRadius(float dp) {
        trRadius = dp;
        return this;
    }

    public DevShape blRadius(float dp) {
        blRadius = dp;
        return this;
    }

    public DevShape brRadius(float dp) {
        brRadius = dp;
        return this;
    }

    /** A border of the given width (dp) and colour resource. */
    public DevShape line(int widthDp, int colorRes) {
        lineWidth = widthDp;
        lineColorRes = colorRes;
        return this;
    }

    /** A linear gradient between two colour resources; it replaces the solid colour. */
    public DevShape gradient(int startColorRes, int endColorRes) {
        this.startColorRes = startColorRes;
        this.endColorRes = endColorRes;
        hasGradient = true;
        return this;
    }

    /** @param orientation a GradientDrawable.Orientation name, e.g. "TL_BR" or "LEFT_RIGHT" */
    public DevShape orientation(String orientation) {
        this.orientation = GradientDrawable.Orientation.valueOf(orientation);
        return this;
    }

    /** Sets the shape as the view's background; a null view is skipped. */
    public void into(View view) {
        if (view == null) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shapeModel);
        if (hasGradient) {
            drawable.setOrientation(orientation);
            drawable.setColors(new int[]{
                    ContextCompat.getColor(view.getContext(), startColorRes),
                    ContextCompat.getColor(view.getContext(), endColorRes)});
        } else if (hasSolid) {
            drawable.setColor(ContextCompat.getColor(view.getContext(), solidColorRes));
        }
        if (tlRadius != 0 || trRadius != 0 || blRadius != 0 || brRadius != 0) {
            float tl = px(view, tlRadius), tr = px(view, trRadius), br = px(view, brRadius), bl = px(view, blRadius);
            drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        } else {
            drawable.setCornerRadius(px(view, radius));
        }
        if (lineWidth > 0) {
            drawable.setStroke((int) px(view, lineWidth), ContextCompat.getColor(view.getContext(), lineColorRes));
        }
        view.setBackground(drawable);
    }

    private static float px(View view, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
