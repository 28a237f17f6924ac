/*
 * A plain LinearLayout whose three constructors pass straight to the superclass. It adds no title
 * bar or other behavior and serves as a root layout without a title.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 没有标题栏的Layout
 */

public class RootNoTitleLayout extends LinearLayout {

  public RootNoTitleLayout(Context context) {
    super(context);
  }

  public RootNoTitleLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RootNoTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
