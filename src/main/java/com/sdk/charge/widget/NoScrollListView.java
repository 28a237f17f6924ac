/*
 * Replaces the height spec before measuring, so ListView reports the full height of all its rows.
 * The width spec is passed through unchanged.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度撑开到全部条目，用在弹窗等外层已可滚动或条目很少的地方
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec holds for size; the top
        // two bits carry the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
