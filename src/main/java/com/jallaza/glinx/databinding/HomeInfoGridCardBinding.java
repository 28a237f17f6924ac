/*
 * Supplies typed inflate and bind entry points for the home_info_grid_card layout. Each overload
 * that takes no component fills in DataBindingUtil's default component and delegates to the
 * overload that does. That overload calls ViewDataBinding.inflateInternal with
 * R.layout.home_info_grid_card. The bind pair wraps a view that already exists instead of
 * inflating.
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
 * Typed holder for the home_info_grid_card layout; the layout has no bound views or variables, so
 * only the root is kept.
 */
public abstract class HomeInfoGridCardBinding extends ViewDataBinding {
  protected HomeInfoGridCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The count passes straight through; HomeInfoGridCardBindingImpl gives 0 since the layout
    // observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HomeInfoGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeInfoGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeInfoGridCardBinding>inflateInternal(inflater, R.layout.home_info_grid_card, root, attachToRoot, component);
  }

  @NonNull
  public static HomeInfoGridCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeInfoGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false mean the card root comes back detached, and LayoutInflater
    // does not resolve its layout_ attributes.
    return ViewDataBinding.<HomeInfoGridCardBinding>inflateInternal(inflater, R.layout.home_info_grid_card, null, false, component);
  }

  public static HomeInfoGridCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeInfoGridCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException when the view's binding is not a HomeInfoGridCardBinding.
    return (HomeInfoGridCardBinding)bind(component, view, R.layout.home_info_grid_card);
  }
}
