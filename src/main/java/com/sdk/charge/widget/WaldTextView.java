/*
 * A TextView that loads the bundled oswald font resource with ResourcesCompat and sets it as its
 * typeface in every constructor. Because this runs after the superclass constructor, it replaces
 * any typeface set from XML attributes.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.sdk.charge.R;

public class WaldTextView extends TextView {

  public WaldTextView(Context context) {
    super(context);

    applyFont(context);
  }

  public WaldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    applyFont(context);
  }

  public WaldTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    applyFont(context);
  }

  private void applyFont(Context context) {
    Typeface myTypeface = ResourcesCompat.getFont(context, R.font.oswald);
    setTypeface(myTypeface);
  }
}
