/*
 * Builds a white title bar entirely in code: a 48dp back button on the left, a single-line title
 * centred in the bar, and a right text button that stays hidden until it is given text. Each
 * side's click goes to the listener registered for that side. When no left listener is set, a left
 * click falls back to the hosting Activity's back handling. The back arrow is a small Drawable
 * drawn with a stroked Path.
 */
package com.sdk.charge.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.charge.R;

/**
 * 标题栏：左侧返回箭头、居中标题、右侧文字按钮（设置文字后才显示）。
 * 左侧未设监听时点击即 onBackPressed。
 */
public class TitleBar extends RelativeLayout {
    /**
     * getLeftImageView exposes this view, so callers can replace its image or change its padding.
     */
    private ImageView leftImageView;
    private TextView titleView;
    private TextView rightView;
    /**
     * Both listeners are read when a click happens, so setting or clearing one after construction
     * takes effect on the next click; null means no listener.
     */
    private OnTitleBarLeftClickedListener leftListener;
    private OnTitleBarRightClickedListener rightListener;

    public TitleBar(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        // 12dp of padding inside the 48dp-wide slot leaves 24dp of width for the arrow; the same
        // value pads the right button horizontally.
        int padding = dp(12);

        leftImageView = new ImageView(context);
        // The stroke width is converted to pixels here because the drawable's Paint works in
        // pixels.
        leftImageView.setImageDrawable(new BackArrowDrawable(getResources().getColor(R.color.color_333333), dp(2)));
        leftImageView.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftImageView, leftParams);
        leftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered listener replaces the back action entirely. When no listener is set
                // and the context is not itself an Activity, for example a wrapped context, the
                // click does nothing.
                if (leftListener != null) {
                    leftListener.onTitleBarLeftClicked(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.color_333333));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // The title wraps its text but is centred in the whole bar, not between the side views, so
        // what the right button shows does not move it. The 64dp margins keep it clear of the 48dp
        // back button, and single-line with end ellipsis cuts a long title off instead of letting
        // it grow.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = dp(64);
        titleParams.rightMargin = dp(64);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setTextColor(getResources().getColor(R.color.color_333333));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, 0, padding, 0);
        // Hidden by default; only setRightText makes it visible.
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the left side there is no fallback: without a listener a right click is
                // ignored.
                if (rightListener != null) {
                    rightListener.onTitleBarRightClicked(v);
                }
            }
        });
    }

    /**
     * Rounds to the nearest pixel. At density 1.75, 2dp is 3.5 + 0.5 = 4.0, which gives 4; 12dp is
     * 21.0 + 0.5, which truncates to 21.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * @param colorRes 颜色资源
     * @param style    字形，如 Typeface.BOLD
     */
    public void setTitleColor(int colorRes, int style) {
        // colorRes is a colour resource id, not a colour value, and it is resolved here; the style
        // replaces the typeface with the default font in that style.
        titleView.setTextColor(getResources().getColor(colorRes));
        titleView.setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * An empty text hides the right button again.
     */
    public void setRightText(String text) {
        rightView.setText(text);
        // TextUtils.isEmpty is also true for null, so null hides the button just as an empty
        // string does.
        rightView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public void setOnTitleBarLeftClickedListener(OnTitleBarLeftClickedListener listener) {
        leftListener = listener;
    }

    public void setOnTitleBarRightClickedListener(OnTitleBarRightClickedListener listener) {
        rightListener = listener;
    }

    /**
     * 左侧点击；实现其中一个方法即可（两种名字都在用）
     */
    public interface OnTitleBarLeftClickedListener {
        /**
         * The bar only calls onTitleBarLeftClicked, and by default that forwards to onLeftClicked,
         * so an implementer may override either one. A listener that overrides neither does
         * nothing, but it still suppresses the back action.
         */
        default void onTitleBarLeftClicked(View view) {
            onLeftClicked(view);
        }

        default void onLeftClicked(View view) {
        }
    }

    /**
     * 右侧点击；实现其中一个方法即可（两种名字都在用）
     */
    public interface OnTitleBarRightClickedListener {
        /**
         * Same forwarding as the left listener: the bar calls onTitleBarRightClicked, which
         * reaches onRightClicked unless it is overridden.
         */
        default void onTitleBarRightClicked(View view) {
            onRightClicked(view);
        }

        default void onRightClicked(View view) {
        }
    }

    /**
     * A left-pointing chevron in the given colour, centred in its bounds.
     */
    private static class BackArrowDrawable extends Drawable {
        /**
         * draw, setAlpha and setColorFilter all share this Paint, so alpha and colour filter
         * changes apply on the next draw.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BackArrowDrawable(int color, float strokeWidth) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // half is a quarter of the shorter side. For 24 x 24 bounds it is 6, so the chevron
            // runs from (cx + 3, cy - 6) to its tip at (cx - 3, cy) and back out to (cx + 3, cy +
            // 6), centred in the bounds.
            float half = Math.min(getBounds().width(), getBounds().height()) / 4f;
            Path path = new Path();
            path.moveTo(cx + half / 2, cy - half);
            path.lineTo(cx - half / 2, cy);
            path.lineTo(cx + half / 2, cy + half);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the stroke is painted and the rest of the
            // bounds stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
