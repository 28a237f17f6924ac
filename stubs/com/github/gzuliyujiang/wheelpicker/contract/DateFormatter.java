// Stand-in for DateFormatter of AndroidPicker (com.github.gzuliyujiang, not served by a registry).
package com.github.gzuliyujiang.wheelpicker.contract;

/** The labels the date wheels show. */
public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
