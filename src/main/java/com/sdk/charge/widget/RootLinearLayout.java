/*
 * A LinearLayout that inserts a TitleBar as its first child when constructed. The title bar spans
 * the full width, and its height comes from the titlebar_height dimension. Each constructor calls
 * addTitleBar, so children inflated from XML are placed after the title bar.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sdk.charge.R;

public class RootLinearLayout extends LinearLayout {

    public RootLinearLayout(Context context) {
        super(context);
        addTitleBar();
    }

    public RootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTitleBar();
    }

    public RootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTitleBar();
    }

    private void addTitleBar() {
        // Index 0 places the title bar before any child that is already present.
        addView(new TitleBar(getContext()), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.titlebar_height)));
    }


}
