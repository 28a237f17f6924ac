/*
 * Styles a clickable text range as bold black with no underline, taking the color from the context
 * given at construction.
 */
package com.cx.mvvm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cx.mvvm.R;

public class CustomUrlSpan extends ClickableSpan {

    private String content,title;
    private Context context;

    public CustomUrlSpan(Context context, String content, String title) {
        this.context = context;
        this.content = content;
        this.title = title;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Context.getColor needs API 23 or later, and the context must still be usable whenever
        // the span is redrawn.
        ds.setColor(context.getColor(R.color.black));
        ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
