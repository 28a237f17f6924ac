package com.sdk.charge.baidumap.clusterutil.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * TextView that is always square. The size of the square is max(width, height).
 */
public class SquareTextView extends TextView {
    private int offsetX = 0;
    private int offsetY = 0;

    public SquareTextView(Context context) {
        super(context);
    }


    /**
     * Draws shifted so the original content sits centered in the enlarged square.
     */
    @Override
    public void draw(Canvas canvas) {
        // Translate canvas by half of the added size to center the smaller dimension
        canvas.translate(offsetX / 2, offsetY / 2);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: 80x50 measures as 80x80 with offsetY 30, so the content is drawn 15 pixels
        // down.
        int squareSize = Math.max(width, height);
        if (width > height) {

            offsetY = width - height;
            offsetX = 0;
        } else {
            offsetX = height - width;
            offsetY = 0;
        }
        setMeasuredDimension(squareSize, squareSize);

    }
}
