/*
 * Draws its text horizontally centered with its own StaticLayout instead of TextView's normal
 * drawing. onSizeChanged rebuilds the layout from the current text, size, color and width, and
 * onDraw paints only that layout, so text or style changes made later do not show until the size
 * changes again.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterTextView extends TextView {
    private TextPaint textPaint;
    private StaticLayout layout;

    public CenterTextView(Context context,  AttributeSet atrrs) {
        super(context, atrrs);
    }

    private void buildLayout() {
        textPaint= new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(this.getTextSize());
        textPaint.setColor(this.getCurrentTextColor());
        layout= new StaticLayout(this.getText(), textPaint, this.getWidth(), Layout.Alignment.ALIGN_CENTER,
                1.0F, 0.0F, false);
    }

    protected void onDraw (Canvas canvas) {
        layout.draw(canvas);
    }

    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildLayout();
    }


}
