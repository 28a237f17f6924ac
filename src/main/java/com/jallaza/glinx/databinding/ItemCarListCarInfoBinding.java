/*
 * Holds six typed TextView references from the item_car_list_car_info layout, together with the
 * entry points that create the binding. Inflate overloads end in ViewDataBinding.inflateInternal
 * with that layout id, and bind overloads end in the base bind with the same id. Overloads without
 * a component fill in DataBindingUtil.getDefaultComponent(). The fields are final and set once by
 * the protected constructor.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed view holder for the item_car_list_car_info layout; it declares no variables, only the views
 * its callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemCarListCarInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCarLocation;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvCarNumber;

  @NonNull
  public final TextView tvCarStatus;

  @NonNull
  public final TextView tvGotoHistory;

  @NonNull
  public final TextView tvGotoLocation;

  /**
   * Parameters arrive in alphabetical field order, and a subclass must match that order when it
   * picks views from its slot array. A swapped pair of these same-typed TextViews would still
   * compile and would point a field at the wrong view.
   */
  protected ItemCarListCarInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCarLocation, TextView tvCarName, TextView tvCarNumber, TextView tvCarStatus,
      TextView tvGotoHistory, TextView tvGotoLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCarLocation = tvCarLocation;
    this.tvCarName = tvCarName;
    this.tvCarNumber = tvCarNumber;
    this.tvCarStatus = tvCarStatus;
    this.tvGotoHistory = tvGotoHistory;
    this.tvGotoLocation = tvGotoLocation;
  }

  @NonNull
  public static ItemCarListCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCarListCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCarListCarInfoBinding>inflateInternal(inflater, R.layout.item_car_list_car_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCarListCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent with attachToRoot false gives back a detached root, and the root's own layout
   * params from the XML are not applied.
   */
  @NonNull
  @Deprecated
  public static ItemCarListCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCarListCarInfoBinding>inflateInternal(inflater, R.layout.item_car_list_car_info, null, false, component);
  }

  /**
   * Uses the default component; the deprecated overload below takes an explicit component and
   * casts the base result to this type.
   */
  public static ItemCarListCarInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCarListCarInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCarListCarInfoBinding)bind(component, view, R.layout.item_car_list_car_info);
  }
}
