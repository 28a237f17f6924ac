package com.sdk.charge.baidumap.clusterutil.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.charge.R;

/**
 * Textual bubble renderer with rotation (0/90/180/270) and theme support.
 */
public class BubbleRenderer {
    private final Context context;
    private ViewGroup bubbleView;
    private TextView textView;
    private RotationLayout rotationLayout;
    private View customView;
    private int orientation;

    public BubbleRenderer(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's layout params are not applied; createBitmap
        // measures it with UNSPECIFIED specs instead.
        bubbleView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.text_bubble, null);
        rotationLayout = (RotationLayout) bubbleView.getChildAt(0);
        textView = (TextView) rotationLayout.findViewById(R.id.text);
        // Theme 1 falls outside 3 to 7, so the starting text appearance is the Dark style.
        applyTheme(1);
    }

    /**
     * Map a theme to a text appearance: themes 3 to 7 → Light, else → Dark.
     */
    private static int textAppearanceFor(int theme) {
        // Any theme outside 3 to 7, including negatives and 0, maps to Dark.
        if (theme != 3 && theme != 4 && theme != 5 && theme != 6 && theme != 7) {
            return R.style.Bubble_TextAppearance_Dark;
        }
        return R.style.Bubble_TextAppearance_Light;
    }

    public Bitmap createBitmap() {
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the bubble take its natural size, since it is never attached to a
        // window.
        bubbleView.measure(makeMeasureSpec, makeMeasureSpec);

        int w = bubbleView.getMeasuredWidth();
        int h = bubbleView.getMeasuredHeight();

        // Layout must run before draw, or children keep zero bounds and nothing renders.
        bubbleView.layout(0, 0, w, h);

        int finalW = w;
        int finalH = h;
        // Example: a 120x40 bubble gives a 40x120 bitmap for orientations 1 and 3.
        if (orientation == 1 || orientation == 3) {
            // Rotated by 90 or 270 degrees: width and height swap
            finalH = bubbleView.getMeasuredWidth();
            finalW = bubbleView.getMeasuredHeight();
        }

        // Throws if the measured width or height is 0, for instance with an empty background and
        // no content.
        Bitmap bitmap = Bitmap.createBitmap(finalW, finalH, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);

        Canvas canvas = new Canvas(bitmap);
        // Orientation is only read here; nothing in this class assigns it, so it stays 0 by
        // default.
        if (orientation != 0) {
            if (orientation == 1) {
                // Translating by the bitmap width first brings the 90 degree rotation, which would
                // land the content at negative x, back into the bitmap.
                canvas.translate(finalW, 0);
                canvas.rotate(90);
            } else if (orientation == 2) {
                canvas.rotate(180, finalW / 2, finalH / 2);
            } else {
                // For 270 the translate by the height moves the content, which would otherwise
                // land at negative y, back into view.
                canvas.translate(0, finalH);
                canvas.rotate(270);
            }
        }

        bubbleView.draw(canvas);
        return bitmap;
    }

    public Bitmap renderText(String text, float textSize) {
        if (textView != null) {
            textView.setText(text);
            textView.setTextSize(textSize);
        }
        return createBitmap();
    }

    public void applyTextAppearance(Context context, int resId) {
        if (textView != null) {
            textView.setTextAppearance(context, resId);
        }
    }

    /**
     * Change the bubble background drawable at runtime and update padding
     * accordingly.
     */
    public void setBackground(Drawable bg) {
        // With a null drawable the padding is reset to 0 so stale padding from an earlier
        // background does not remain.
        bubbleView.setBackgroundDrawable(bg);
        if (bg != null) {
            Rect rect = new Rect();
            bg.getPadding(rect);
            bubbleView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            bubbleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Replace the center content of the bubble with an arbitrary view.
     * The view is attached into the internal RotationLayout and rendering
     * continues to use bubbleView.draw().
     */
    public void setContent(View view) {
        // The previous content is detached, so only one content view exists at a time.
        rotationLayout.removeAllViews();
        rotationLayout.addView(view);
        customView = view;
        // If a TextView with id R.id.text exists, keep reference to it so that renderText still works.
        View maybeText = rotationLayout.findViewById(R.id.text);
        // A custom view without a TextView under R.id.text nulls the reference, after which
        // renderText and the appearance methods skip text updates.
        textView = (maybeText instanceof TextView) ? (TextView) maybeText : null;
    }

    /**
     * Apply a theme to the bubble text. This sets the text appearance
     * matching the provided theme.
     *
     * @param color theme number
     */
    public void applyTheme(int color) {
        applyTextAppearance(context, textAppearanceFor(color));
    }

    /**
     * Set the content text appearance resource.
     *
     * @param textAppearance TextAppearance style resource
     */
    public void setTextAppearance(int textAppearance) {
        applyTextAppearance(context, textAppearance);
    }
}
