/*
 * Abstract base for a list row holding one check box. It exposes that view and a bindable payment
 * info model for subclasses to bind.
 */
package app.gpay.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import data.model.PaymentInfo;

public abstract class CheckBoxItemBinding extends ViewDataBinding {
  public final AppCompatCheckBox checkBox;

  @Bindable
  public PaymentInfo model;

  public CheckBoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox) {
    // _localFieldCount is the number of observable slots a subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
  }
}
