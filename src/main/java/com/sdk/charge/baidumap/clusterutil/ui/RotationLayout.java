/*
 * A FrameLayout that turns the drawing of its children by quarter turns chosen by orientation,
 * where 0 draws unrotated, 1 turns 90 degrees, 2 turns 180 and any other value 270. For 90 and 270
 * it also swaps its measured width and height so the parent reserves the rotated footprint.
 * BubbleRenderer takes it as the first child of its bubble layout and finds the text view inside
 * it.
 */
package com.sdk.charge.baidumap.clusterutil.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Applies a rotation to Canvas before drawing child views.
 */
class RotationLayout extends FrameLayout {

    private int orientation;

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (orientation == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        // Canvas calls compose in order, each acting in the coordinate space left by the previous
        // one, so the translations around each rotation move the turned content back within this
        // view; reordering them shifts where children are drawn.
        if (orientation == 1) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90, getWidth() / 2, 0);
            canvas.translate(getHeight() / 2, getWidth() / 2);
        } else if (orientation == 2) {
            canvas.rotate(180, getWidth() / 2, getHeight() / 2);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(270, getWidth() / 2, 0);
            canvas.translate(getHeight() / 2, -getWidth() / 2);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For quarter turns the children are measured as usual, then the result is swapped, so
        // content measured 100 by 40 reports 40 by 100.
        if (orientation == 1 || orientation == 3) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
