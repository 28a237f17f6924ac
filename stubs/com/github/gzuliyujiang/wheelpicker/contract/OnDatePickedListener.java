// Stand-in for OnDatePickedListener of AndroidPicker (com.github.gzuliyujiang, not served by a registry).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    /** @param month 1-12 */
    void onDatePicked(int year, int month, int day);
}
