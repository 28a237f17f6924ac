/*
 * A plain AppCompatCheckBox subclass with no added behavior; its two constructors cover creation
 * in code and inflation from XML.
 */
package com.lanrotor.gpaysdk.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 支付方式行的选中框，选中状态由绑定的 PaymentInfo.checked 决定
 */
public class GPayCheckBox extends AppCompatCheckBox {

    public GPayCheckBox(Context context) {
        super(context);
    }

    public GPayCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
