// Stand-in for CalendarView (com.haibin.calendarview, not served by a registry): only the members this project calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A month calendar: shows one month at a time (today's at first, today selected), pages by scrollToPre/Next or a
 * horizontal swipe while scrollable, and selects the tapped day unless the intercept listener blocks it.
 * The month cells are drawn by the MonthView class named in the layout's {@code month_view} attribute.
 */
public class CalendarView extends FrameLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        /** @return true to keep the day from being selected */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final int curYear, curMonth, curDay;
    int shownYear, shownMonth;
    private Calendar selectedCalendar;
    private final MonthView monthView;
    private boolean monthViewScrollable = true;
    private OnMonthChangeListener onMonthChangeListener;
    private OnCalendarInterceptListener onCalendarInterceptListener;
    private float downX;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selectedCalendar = day(curDay);
        monthView = createMonthView(context, attrs);
        monthView.calendarView = this;
        // Only the month grid is added: this stub draws no week bar, unlike CalendarView, which
        // shows one above the month.
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        String className = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) className = attrs.getAttributeValue(i);
        }
        if (className == null || className.isEmpty()) return new PlainMonthView(context);
        try {
            return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view " + className + " is not a MonthView(Context)", e);
        }
    }

    /** The given day of the month shown. */
    Calendar day(int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(shownYear);
        calendar.setMonth(shownMonth);
        calendar.setDay(day);
        calendar.setCurrentDay(shownYear == curYear && shownMonth == curMonth && day == curDay);
        return calendar;
    }

    void onDayClick(Calendar calendar) {
        if (onCalendarInterceptListener != null && onCalendarInterceptListener.onCalendarIntercept(calendar)) {
            onCalendarInterceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        selectedCalendar = calendar;
        monthView.invalidate();
    }

    /** Today's year. */
    public int getCurYear() {
        return curYear;
    }

    /** Today's month, 1-12. */
    public int getCurMonth() {
        return curMonth;
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    /**
     * The smoothScroll argument is ignored, so the month changes at once, and paging has no year
     * limit, unlike CalendarView, which animates the page when asked and stops at its min and max
     * range.
     */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    /** Shows the day's month and selects the day. */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month);
        selectedCalendar = day(day);
        monthView.invalidate();
    }

    public void setMonthViewScrollable(boolean scrollable) {
        monthViewScrollable = scrollable;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        onCalendarInterceptListener = listener;
    }

    private void showMonth(int year, int month) {
        if (year == shownYear && month == shownMonth) return;
        shownYear = year;
        shownMonth = month;
        monthView.requestLayout();
        monthView.invalidate();
        if (onMonthChangeListener != null) onMonthChangeListener.onMonthChange(year, month);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!monthViewScrollable) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (monthViewScrollable && event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // A drag changes the month only when it is released past a quarter of the width, and
            // nothing follows the finger, unlike CalendarView, whose month pages slide in a
            // ViewPager.
            if (dx > getWidth() / 4f) scrollToPre(true);
            else if (dx < -getWidth() / 4f) scrollToNext(true);
        }
        return monthViewScrollable;
    }

    /** The cells used when the layout names no month_view: the day number, the selected day on a grey circle. */
    private static class PlainMonthView extends MonthView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PlainMonthView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                    context.getResources().getDisplayMetrics()));
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            paint.setColor(0xFFE0E0E0);
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2f - 4, paint);
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            paint.setColor(calendar.isCurrentDay() ? Color.BLUE : 0xFF111111);
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f,
                    y + mItemHeight / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
