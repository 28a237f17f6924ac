/*
 * Entry points for the activity_car_detail layout. The four inflate overloads end in
 * ViewDataBinding.inflateInternal and the two bind overloads end in bind, each with this layout
 * id, and DataBindingUtil's default component is used when none is given. A subclass passes the
 * located views to the constructor, which stores them in public final fields for callers to read.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed view holder for the activity_car_detail layout; it declares no variables, only the views
 * its callers use, fixed once the Impl constructor has run.
 */
public abstract class ActivityCarDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final TextView tvCarDetailLocation;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvTime;

  /**
   * The views arrive in the order of id slots 1 to 4; the three TextView parameters share a type,
   * so swapping them still compiles but attaches the wrong views.
   */
  protected ActivityCarDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCar, TextView tvCarDetailLocation, TextView tvMileage, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCar = ivCar;
    this.tvCarDetailLocation = tvCarDetailLocation;
    this.tvMileage = tvMileage;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarDetailBinding>inflateInternal(inflater, R.layout.activity_car_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the result is a detached root.
    return ViewDataBinding.<ActivityCarDetailBinding>inflateInternal(inflater, R.layout.activity_car_detail, null, false, component);
  }

  public static ActivityCarDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the existing view by this layout id.
    return (ActivityCarDetailBinding)bind(component, view, R.layout.activity_car_detail);
  }
}
