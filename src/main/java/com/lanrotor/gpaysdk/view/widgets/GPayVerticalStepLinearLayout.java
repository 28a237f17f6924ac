/*
 * Builds a vertical list of text rows from step items, one TextView per item, and replaces the
 * earlier rows each time items are set.
 */
package com.lanrotor.gpaysdk.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ThemeUtils;

import java.util.List;

/**
 * 竖排的步骤说明：每一步一行，左边序号图标，右边文字
 */
public class GPayVerticalStepLinearLayout extends LinearLayout {

    public static class StepItem {
        public String text;
        public Drawable icon;
    }

    public GPayVerticalStepLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so this vertical orientation overrides any orientation given in XML.
        setOrientation(VERTICAL);
    }

    public void setContentItems(List<StepItem> items) {
        // Old rows are cleared first, so repeated calls replace the rows rather than append to
        // them; an empty list leaves the layout empty.
        removeAllViews();
        // 8 dp is converted to pixels once and used both as the gap between icon and text and as
        // each row's top and bottom padding.
        int padding = ThemeUtils.dpToPx(getContext(), 8);
        for (StepItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.text);
            row.setTextColor(Color.parseColor("#333333"));
            row.setGravity(Gravity.CENTER_VERTICAL);
            // A null icon leaves the row with text only.
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(0, padding, 0, padding);
            addView(row);
        }
    }
}
