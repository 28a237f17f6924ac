/*
 * Abstract base for a binding with no typed view fields; it only passes the component, the root
 * and the slot count to ViewDataBinding.
 */
package app.gpay.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TableBinding extends ViewDataBinding {
  public TableBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
