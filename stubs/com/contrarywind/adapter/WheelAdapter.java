// Stand-in for WheelAdapter of Android-PickerView's WheelView (com.contrarywind, not served by a registry).
package com.contrarywind.adapter;

/** The items a WheelView shows; each is shown by its toString(). */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
