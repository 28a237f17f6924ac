// Part of the AndroidPicker stand-in (com.github.gzuliyujiang, not served by a registry): one wheel column of the pickers.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.NumberPicker;

/** A NumberPicker whose values are the indexes of the labels it shows. */
public class WheelColumn extends NumberPicker {

    public WheelColumn(Context context) {
        super(context);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the labels (an empty column shows one blank row) and selects index, kept within the labels. */
    public void setItems(String[] labels, int index) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.length - 1));
        setDisplayedValues(labels.length == 0 ? new String[]{""} : labels);
        setValue(Math.max(0, Math.min(index, labels.length - 1)));
    }
}
