// Stand-in for OptionPicker of AndroidPicker (com.github.gzuliyujiang, not served by a registry): only the members this project calls.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.WheelColumn;

import java.util.ArrayList;
import java.util.List;

/** A dialog with one wheel of options; OK reports the position and item on the wheel. */
public class OptionPicker extends ModalDialog {
    protected final WheelColumn wheelView;
    private List<?> data = new ArrayList<>();
    private Object defaultValue;
    private OnOptionPickedListener onOptionPickedListener;

    public OptionPicker(Activity activity) {
        super(activity);
        wheelView = new WheelColumn(activity);
        bodyView.addView(wheelView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The options; each is shown by its toString(). */
    public void setData(List<?> data) {
        this.data = new ArrayList<>(data);
        String[] labels = new String[this.data.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(this.data.get(i));
        wheelView.setItems(labels, indexOf(defaultValue));
    }

    /** Selects the option equal to the value (or whose label equals it); an unknown value selects the first. */
    public void setDefaultValue(Object value) {
        defaultValue = value;
        wheelView.setValue(Math.max(0, indexOf(value)));
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        onOptionPickedListener = listener;
    }

    private int indexOf(Object value) {
        if (value == null) return 0;
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (value.equals(item) || value.toString().equals(String.valueOf(item))) return i;
        }
        return 0;
    }

    @Override
    protected void onOk() {
        if (onOptionPickedListener == null || data.isEmpty()) return;
        int position = wheelView.getValue();
        onOptionPickedListener.onOptionPicked(position, data.get(position));
    }
}
