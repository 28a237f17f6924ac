// Stand-in for SexPicker of AndroidPicker (com.github.gzuliyujiang, not served by a registry): an OptionPicker of 男/女.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import java.util.Arrays;

public class SexPicker extends OptionPicker {

    public SexPicker(Activity activity) {
        super(activity);
        setData(Arrays.asList("男", "女"));
    }
}
