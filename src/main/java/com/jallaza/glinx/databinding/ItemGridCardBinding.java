/*
 * Produces an ItemGridCardBinding for the item_grid_card layout, either by inflating that layout
 * or by wrapping a view already built from it. All the factories resolve the layout by
 * R.layout.item_grid_card and pass the work to ViewDataBinding. When a caller gives no component,
 * DataBindingUtil's default one is used.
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
 * Typed holder for the item_grid_card layout; the layout has no bound views or variables, so only
 * the root is kept.
 */
public abstract class ItemGridCardBinding extends ViewDataBinding {
  /**
   * The Impl subclass passes a local field count of 0, so the base class keeps no observer slots.
   */
  protected ItemGridCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemGridCardBinding>inflateInternal(inflater, R.layout.item_grid_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGridCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a detached view with no parent layout parameters.
    return ViewDataBinding.<ItemGridCardBinding>inflateInternal(inflater, R.layout.item_grid_card, null, false, component);
  }

  public static ItemGridCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGridCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from item_grid_card; the cast relies on the lookup by that layout id
    // returning this type.
    return (ItemGridCardBinding)bind(component, view, R.layout.item_grid_card);
  }
}
