/*
 * Abstract base for a list item showing one image view, with a bindable AmountFormat value named
 * image info that the subclass sets in setVariable.
 */
package app.gpay.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import data.model.AmountFormat;

public abstract class ImageBinding extends ViewDataBinding {
  public final ImageView imageView;

  @Bindable
  public AmountFormat mImageInfo;

  public ImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
