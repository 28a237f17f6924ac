/*
 * A RelativeLayout that draws a filled rounded rectangle with a shadow behind its first child,
 * using the color, offsets, shadow radius and corner radius read from XML attributes. It pads
 * itself from those values so the shadow has room. It uses a software layer so the paint's shadow
 * layer is rendered on a shape.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdk.charge.R;

/**
 * 带阴影的Root布局
 */
public class ShadowRelativeLayout extends RelativeLayout {

  /**
   * Used both as the fill color and as the shadow color. It defaults to opaque white when the
   * attribute is absent.
   */
  private int shadowColor;
  private float shadowDx;
  private float shadowDy;
  private float shadowRadius;
  private float cornerRadius;


  public ShadowRelativeLayout(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public ShadowRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] styles) {
    return context.obtainStyledAttributes(attrs, styles, 0, 0);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    setGravity(Gravity.CENTER);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    TypedArray typedArray = obtainAttributes(context, attrs, R.styleable.ShadowRelativeLayout);
    if(typedArray == null) {
      return;
    }

    try {
      shadowDx = typedArray.getDimension(R.styleable.ShadowRelativeLayout_shadow_dx, 0f);
      shadowDy = typedArray.getDimension(R.styleable.ShadowRelativeLayout_shadow_dy, 0f);
      shadowColor = typedArray.getColor(R.styleable.ShadowRelativeLayout_shadow_color, 0xFFFFFFFF);
      cornerRadius = typedArray.getDimension(R.styleable.ShadowRelativeLayout_corner_radius, 0f);
      shadowRadius = typedArray.getDimension(R.styleable.ShadowRelativeLayout_shadow_radius, 0f);
    } finally {
      typedArray.recycle();
    }
    // Padding leaves room for the blur and its offset. For example, radius 10, dx 4 and dy 6 give
    // left 6, top 10, right 10 and bottom 16. The int cast truncates fractional pixels.
    int paddingLeft = (int) (shadowRadius - shadowDx);
    int paddingTop = (int) (shadowRadius);
    int paddingRight = (int) (shadowRadius);
    int paddingBottom = (int) (shadowRadius + shadowDy);
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }


  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The layout must have at least one child, because the shadow rectangle is taken from that
    // child's bounds.
    final View child = getChildAt(0);
    //paint init
    Paint paint = new Paint();
    paint.setColor(shadowColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

    RectF rectF = new RectF(child.getX(), child.getY(),
        child.getX() + child.getWidth(), child.getY() + child.getHeight());

    // The shadow is drawn before super.dispatchDraw, so the children paint over it.
    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    canvas.save();
    super.dispatchDraw(canvas);

  }

  /**
   * The new value is used from the next draw. The setters do not recompute the padding set at
   * construction.
   */
  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
    invalidate();
  }

  public void setShadowDy(float shadowDy) {
    this.shadowDy = shadowDy;
    invalidate();
  }

  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
    invalidate();
  }
}
