// Stand-in for MonthView of CalendarView (com.haibin.calendarview, not served by a registry): only the members this project calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The days of the month the CalendarView shows, a week (Sunday first) a row; a subclass draws each cell.
 * Tapping a day selects it unless the CalendarView's intercept listener blocks it.
 */
public abstract class MonthView extends View {
    CalendarView calendarView;
    protected int mItemWidth;
    protected int mItemHeight;

    public MonthView(Context context) {
        super(context);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Draws the selected day's background.
     *
     * @return whether the scheme is drawn over it as well
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws a day's scheme mark (days with schemes are not used here, so it is not called). */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Column (0 = Sunday) of the month's first day. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendarView.shownYear, calendarView.shownMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendarView.shownYear, calendarView.shownMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = calendarView == null ? 6 : (firstColumn() + daysInMonth() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) return;
        mItemWidth = getWidth() / 7;
        int first = firstColumn();
        for (int d = 1, n = daysInMonth(); d <= n; d++) {
            Calendar calendar = calendarView.day(d);
            int x = (first + d - 1) % 7 * mItemWidth;
            int y = (first + d - 1) / 7 * mItemHeight;
            boolean selected = calendar.equals(calendarView.getSelectedCalendar());
            if (selected) onDrawSelected(canvas, calendar, x, y, false);
            onDrawText(canvas, calendar, x, y, false, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && calendarView != null && mItemWidth > 0) {
            int cell = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            int d = cell - firstColumn() + 1;
            if (d >= 1 && d <= daysInMonth()) calendarView.onDayClick(calendarView.day(d));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
