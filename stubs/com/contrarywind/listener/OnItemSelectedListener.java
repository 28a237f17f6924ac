// Stand-in for OnItemSelectedListener of Android-PickerView's WheelView (com.contrarywind, not served by a registry).
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
