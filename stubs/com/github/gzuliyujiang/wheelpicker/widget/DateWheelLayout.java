// Stand-in for DateWheelLayout of AndroidPicker (com.github.gzuliyujiang, not served by a registry): only the members this project calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;

/** Year, month and day wheels kept within a date range; changing the year or month refills the later wheels. */
public class DateWheelLayout extends LinearLayout {
    /**
     * Each wheel here is a platform NumberPicker (WheelColumn), unlike AndroidPicker, whose wheels
     * are its own WheelView widgets.
     */
    private final WheelColumn yearWheel;
    private final WheelColumn monthWheel;
    private final WheelColumn dayWheel;
    private DateEntity start = DateEntity.target(DateEntity.today().getYear() - 100, 1, 1);
    private DateEntity end = DateEntity.today();
    private DateFormatter formatter;
    private int year, month, day;

    public DateWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        yearWheel = new WheelColumn(context);
        monthWheel = new WheelColumn(context);
        dayWheel = new WheelColumn(context);
        addView(yearWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(monthWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(dayWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            year = start.getYear() + newVal;
            refill();
        });
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            month = firstMonth() + newVal;
            refill();
        });
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> day = firstDay() + newVal);
        DateEntity today = DateEntity.today();
        year = today.getYear();
        month = today.getMonth();
        day = today.getDay();
        refill();
    }

    /** The selectable dates run from start to end; the wheels open on the default date (kept within the range). */
    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        // A null start, end or default date ends in a NullPointerException in this stub, unlike
        // AndroidPicker, which takes today for a null start and 30 years on for a null end.
        this.start = start;
        this.end = end;
        year = defaultValue.getYear();
        month = defaultValue.getMonth();
        day = defaultValue.getDay();
        refill();
    }

    public void setDateFormatter(DateFormatter formatter) {
        this.formatter = formatter;
        refill();
    }

    public int getSelectedYear() {
        return year;
    }

    public int getSelectedMonth() {
        return month;
    }

    public int getSelectedDay() {
        return day;
    }

    private int firstMonth() {
        return year == start.getYear() ? start.getMonth() : 1;
    }

    private int lastMonth() {
        return year == end.getYear() ? end.getMonth() : 12;
    }

    private int firstDay() {
        return year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
    }

    private int lastDay() {
        if (year == end.getYear() && month == end.getMonth()) return end.getDay();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Clamps the selection into the range and refills the three wheels. */
    private void refill() {
        year = Math.max(start.getYear(), Math.min(year, end.getYear()));
        month = Math.max(firstMonth(), Math.min(month, lastMonth()));
        day = Math.max(firstDay(), Math.min(day, lastDay()));
        String[] years = new String[end.getYear() - start.getYear() + 1];
        for (int i = 0; i < years.length; i++) {
            int y = start.getYear() + i;
            years[i] = formatter != null ? formatter.formatYear(y) : String.valueOf(y);
        }
        String[] months = new String[lastMonth() - firstMonth() + 1];
        for (int i = 0; i < months.length; i++) {
            int m = firstMonth() + i;
            months[i] = formatter != null ? formatter.formatMonth(m) : String.valueOf(m);
        }
        String[] days = new String[lastDay() - firstDay() + 1];
        for (int i = 0; i < days.length; i++) {
            int d = firstDay() + i;
            days[i] = formatter != null ? formatter.formatDay(d) : String.valueOf(d);
        }
        yearWheel.setItems(years, year - start.getYear());
        monthWheel.setItems(months, month - firstMonth());
        dayWheel.setItems(days, day - firstDay());
    }
}
