/*
 * Provides typed inflate and bind entry points for the item_activity_empty layout. Each overload
 * without a component argument substitutes DataBindingUtil's default component and calls its
 * counterpart. The counterpart passes R.layout.item_activity_empty to
 * ViewDataBinding.inflateInternal. The bind methods reuse a view that is already inflated instead
 * of inflating.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed holder for the item_activity_empty layout; the layout has no bound views or variables, so
 * only the root is kept.
 */
public abstract class ItemActivityEmptyBinding extends ViewDataBinding {
  protected ItemActivityEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The count passes through as given; ItemActivityEmptyBindingImpl supplies 0 since nothing is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemActivityEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivityEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemActivityEmptyBinding>inflateInternal(inflater, R.layout.item_activity_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivityEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivityEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned detached and LayoutInflater
    // leaves its layout_ attributes unresolved.
    return ViewDataBinding.<ItemActivityEmptyBinding>inflateInternal(inflater, R.layout.item_activity_empty, null, false, component);
  }

  public static ItemActivityEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivityEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails with ClassCastException if the view's binding is not an
    // ItemActivityEmptyBinding.
    return (ItemActivityEmptyBinding)bind(component, view, R.layout.item_activity_empty);
  }
}
