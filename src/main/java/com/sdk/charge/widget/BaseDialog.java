/*
 * Base for full-screen, non-cancelable dialogs that use the R.style.BaseDialog theme by default. A
 * subclass supplies a layout id and a bindViews method. onCreate inflates that layout at the
 * display's full width and height, sets it as the content, and then calls bindViews.
 */
package com.sdk.charge.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.sdk.charge.R;

public abstract class BaseDialog extends Dialog {


    public BaseDialog(@NonNull Context context) {
        this(context, R.style.BaseDialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 获得布局id
     * @return {@link LayoutRes}
     */
    abstract @LayoutRes
    int getLayoutId();


    /**
     * Called at the end of onCreate, after setContentView, so findViewById can already find the
     * layout's views.
     */
    abstract void bindViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches do not close the dialog. Only code calling dismiss()
        // does, for example a button handler.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The layout is inflated with a null parent, so its root layout params are dropped. The
        // explicit params size it to the whole display.
        setContentView(rootView, new ViewGroup.LayoutParams(metrics.widthPixels, metrics.heightPixels));
        bindViews();

    }

}
