/*
 * Abstract base for a list item with an image view and a text view, carrying a bindable
 * AmountFormat value as image info that the grid item subclass sets in setVariable.
 */
package app.gpay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import data.model.AmountFormat;

public abstract class ImageTextBinding extends ViewDataBinding {
  public final ImageView imageView;

  public final TextView urlText;

  @Bindable
  public AmountFormat mImageInfo;

  public ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView urlText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.urlText = urlText;
  }
}
