/*
 * Gives callers typed, final references to the RecyclerView and SmartRefreshLayout of the
 * widget_car_service_entrance layout and the static ways to create or attach its binding.
 * Overloads without a component supply DataBindingUtil's default component and forward to the
 * deprecated ones. Those pass R.layout.widget_car_service_entrance to inflateInternal or the base
 * bind and cast the result. Both fields are set once in the protected constructor, after the base
 * constructor.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jallaza.glinx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed view holder for the widget_car_service_entrance layout; it declares no variables, only the
 * views its callers use, fixed once the Impl constructor has run.
 */
public abstract class WidgetCarServiceEntranceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final SmartRefreshLayout srlMain;

  protected WidgetCarServiceEntranceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvMain, SmartRefreshLayout srlMain) {
    // The concrete subclass must supply the list first and the refresh layout second, matching
    // these parameters.
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMain = rvMain;
    this.srlMain = srlMain;
  }

  @NonNull
  public static WidgetCarServiceEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the parent only supplies layout parameters and
    // the root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetCarServiceEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetCarServiceEntranceBinding>inflateInternal(inflater, R.layout.widget_car_service_entrance, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetCarServiceEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetCarServiceEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the root unattached and without parent-derived layout
    // parameters.
    return ViewDataBinding.<WidgetCarServiceEntranceBinding>inflateInternal(inflater, R.layout.widget_car_service_entrance, null, false, component);
  }

  public static WidgetCarServiceEntranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCarServiceEntranceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is given this layout id and its result is cast, so view should be the root of
    // a widget_car_service_entrance layout.
    return (WidgetCarServiceEntranceBinding)bind(component, view, R.layout.widget_car_service_entrance);
  }
}
