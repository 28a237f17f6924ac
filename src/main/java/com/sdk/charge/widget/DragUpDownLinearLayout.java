package com.sdk.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可上下拖动的底部列表面板，停在三个位置之一：
 * 1 展开（顶边在 topHeight 处，列表自己滚动），2 半屏，3 收起（只露出第一个子 View）。
 * 松手后停到最近的位置。
 */
public class DragUpDownLinearLayout extends LinearLayout {
    /**
     * Snap animation length in milliseconds.
     */
    private static final long SNAP_DURATION = 150;

    /**
     * Position the sheet rests at, or moves to: 1, 2 or 3.
     */
    public int currentLocation = 2;
    /**
     * In pixels; setTopHeight takes dp.
     */
    private int topHeight;
    private InterceptCallBack interceptCallBack;
    private final int touchSlop;
    private float downY;
    private float lastRawY;
    private boolean dragging;

    public DragUpDownLinearLayout(Context context) {
        this(context, null);
    }

    public DragUpDownLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopHeight(int topHeightDp) {
        this.topHeight = (int) (topHeightDp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setInterceptCallBack(InterceptCallBack callBack) {
        this.interceptCallBack = callBack;
    }

    /**
     * Moves the sheet to position 1, 2 or 3; before the first layout it is placed there once laid
     * out.
     */
    public void setLocation(int location) {
        currentLocation = location;
        // With no parent, or one not yet measured, nothing is animated; onLayout places the sheet
        // once a layout happens.
        if (getParentHeight() > 0) {
            // The layout top never moves; the position lives only in translationY, so the visible
            // top is getTop() plus the translation.
            animate().translationY(targetTop(location) - getTop()).setDuration(SNAP_DURATION).start();
        }
        // Fires on every call with 3, also when the sheet is already collapsed.
        if (location == 3 && interceptCallBack != null) {
            interceptCallBack.onListCollapsed();
        }
    }

    private int getParentHeight() {
        View parent = (View) getParent();
        return parent == null ? 0 : parent.getHeight();
    }

    /**
     * Top edge of the sheet, in the parent, for each position.
     */
    private float targetTop(int location) {
        int parentHeight = getParentHeight();
        switch (location) {
            case 1:
                return topHeight;
            case 3:
                // With no children the peek is 0 and the sheet sits just below the parent's bottom
                // edge.
                View header = getChildCount() > 0 ? getChildAt(0) : null;
                int peek = header != null ? header.getHeight() : 0;
                return parentHeight - peek;
            // Position 2 and any other value go to half the parent height.
            default:
                return parentHeight / 2f;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-applied after every layout because parent and header heights may change. It is
        // skipped mid-drag so the sheet stays under the finger, and a running snap is cancelled so
        // it cannot override this.
        if (!dragging) {
            animate().cancel();
            setTranslationY(targetTop(currentLocation) - getTop());
        }
    }

    /**
     * Takes a vertical drag from the children once it passes the touch slop, if the callback
     * lets the sheet have it (true for a downward drag).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the translation moves this view, which
                // would shift local coordinates under the finger.
                downY = ev.getRawY();
                lastRawY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (Math.abs(dy) > touchSlop
                        && (interceptCallBack == null || interceptCallBack.canScrollFurther(dy > 0))) {
                    dragging = true;
                    // The drag starts from here, not from downY, so the sheet does not jump by the
                    // slop distance.
                    lastRawY = ev.getRawY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastRawY = downY;
                // Taking the down lets a touch on the sheet itself, where no child keeps it, drag
                // the sheet.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float top = getTop() + getTranslationY() + event.getRawY() - lastRawY;
                // Kept between the expanded and collapsed tops.
                top = Math.max(targetTop(1), Math.min(targetTop(3), top));
                setTranslationY(top - getTop());
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without movement does not snap.
                if (dragging) {
                    dragging = false;
                    setLocation(nearestLocation(getTop() + getTranslationY()));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Ties go to the lower position, since only a strictly closer one replaces it. Example: parent
     * 1000, topHeight 100 and header 120 give tops 100, 500 and 880; a release at 300 stays at 1.
     */
    private int nearestLocation(float top) {
        int nearest = 1;
        for (int location = 2; location <= 3; location++) {
            if (Math.abs(targetTop(location) - top) < Math.abs(targetTop(nearest) - top)) {
                nearest = location;
            }
        }
        return nearest;
    }

    public interface InterceptCallBack {
        /**
         * Whether the sheet may take a drag from its content; direction is true for a downward
         * drag.
         */
        boolean canScrollFurther(boolean direction);

        /**
         * Called when the sheet moves to the collapsed position 3.
         */
        default void onListCollapsed() {
        }
    }
}
