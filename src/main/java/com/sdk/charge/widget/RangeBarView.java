/*
 * Draws a grey track, a coloured segment between two values, and a round thumb on each value.
 * Values map linearly to x positions between the ends of the track, which are inset by the padding
 * and the thumb radius. A touch picks the nearer thumb. Each move turns x back into a value
 * snapped to the step grid, and limits it so the thumbs can never cross. The listener fires only
 * when a drag changes the range; setup and setSelectedRange change values silently.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sdk.charge.R;

/**
 * 双滑块区间选择条：在 min 到 max 之间按 step 取值，拖动任一滑块时回调选中区间
 */
public class RangeBarView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp, converted once in the constructor; it also sets how far the track is inset and the
     * minimum height.
     */
    private final float thumbRadius;
    private int min = 0;
    private int max = 100;
    private int step = 1;
    private int start = 0;
    private int end = 100;
    /**
     * Thumb being dragged: 0 none, 1 start, 2 end.
     */
    private int dragging = 0;
    private OnRangeChangeListener listener;

    public RangeBarView(Context context) {
        this(context, null);
    }

    public RangeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(0xFFDDDDDD);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(getResources().getColor(R.color.theme_color));
        rangePaint.setStrokeWidth(4 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(getResources().getColor(R.color.theme_color));
    }

    /**
     * Sets the scale and selects the whole of it.
     */
    public void setup(int min, int max, int step, OnRangeChangeListener listener) {
        this.min = min;
        this.max = max;
        // A step of 0 or less becomes 1, which also keeps snap from dividing by zero.
        this.step = step > 0 ? step : 1;
        this.listener = listener;
        // Both thumbs go to the ends of the scale, without calling the listener.
        this.start = min;
        this.end = max;
        invalidate();
    }

    /**
     * Moves both thumbs, snapped to the scale, without calling the listener.
     */
    public void setSelectedRange(int start, int end) {
        // Arguments may come in either order; e.g. (80, 20) on a 0–100 scale with step 10 gives
        // start 20 and end 80.
        this.start = snap(Math.min(start, end));
        this.end = snap(Math.max(start, end));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the thumb's diameter plus vertical padding, within the parent's limits;
        // width uses the default sizing.
        int height = resolveSize((int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float left() {
        // Inset by the radius, so a thumb at either end stays fully inside the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(int value) {
        // A zero-length scale puts every value at the left end instead of dividing by zero.
        if (max == min) {
            return left();
        }
        // E.g. min 0 and max 100 on a track from 20 to 220 px: value 25 gives 20 + 200 × 25 / 100
        // = 70.
        return left() + (right() - left()) * (value - min) / (float) (max - min);
    }

    private int valueAt(float x) {
        float width = right() - left();
        // Before layout, the width is zero or less and every x maps to min. A finger past either
        // end gives a fraction outside 0–1, which snap then clamps.
        float fraction = width > 0 ? (x - left()) / width : 0;
        // E.g. x 70 on the track above gives a fraction of 0.25, so 0 + 0.25 × 100 = 25, which is
        // then snapped.
        return snap(Math.round(min + fraction * (max - min)));
    }

    private int snap(int value) {
        int clamped = Math.max(min, Math.min(max, value));
        // Clamps first, then rounds to the nearest multiple of step counted from min. E.g. with
        // min 0 and step 10, 34 becomes 30 and 35 becomes 40, because Math.round rounds .5 up.
        return min + Math.round((clamped - min) / (float) step) * step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(left(), cy, right(), cy, trackPaint);
        // The selected segment is drawn over the track, and the thumbs go last, on top of both.
        canvas.drawLine(xOf(start), cy, xOf(end), cy, rangePaint);
        canvas.drawCircle(xOf(start), cy, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(end), cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one that can move toward the touch.
                float toStart = Math.abs(x - xOf(start));
                float toEnd = Math.abs(x - xOf(end));
                // E.g. with both thumbs at x 100, a touch at 90 takes the start thumb and a touch
                // at 110 takes the end thumb.
                dragging = toStart < toEnd || (toStart == toEnd && x < xOf(start)) ? 1 : 2;
                // Keeps parents such as a scrolling container from taking over the gesture while a
                // thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The down position moves the chosen thumb at once, so a tap makes it jump there.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        int value = valueAt(x);
        int newStart = start, newEnd = end;
        if (dragging == 1) {
            // Limited by the other thumb, so the two can meet but never cross.
            newStart = Math.min(value, end);
        } else if (dragging == 2) {
            newEnd = Math.max(value, start);
        }
        // The listener fires only on a real change, so moves within the same step do not report
        // the same range again.
        if (newStart != start || newEnd != end) {
            start = newStart;
            end = newEnd;
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(start, end);
            }
        }
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(int start, int end);
    }
}
