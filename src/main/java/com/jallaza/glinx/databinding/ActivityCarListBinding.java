/*
 * Entry points for the activity_car_list layout, holding its search field and icon, car info row,
 * SmartRefreshLayout and four text views. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and each bind overload ends in
 * ViewDataBinding.bind. Overloads that take no component use DataBindingUtil's default one. The
 * constructor receives the located views from a subclass and stores them in final fields.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed view holder for the activity_car_list layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ActivityCarListBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llCarInfo;

  /**
   * Typed as SmartRefreshLayout, so the layout must declare that class under this id for the cast
   * that supplies it to succeed.
   */
  @NonNull
  public final SmartRefreshLayout srlMain;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameters follow the alphabetical order of the field names; the four TextView parameters
   * share a type, so swapping them still compiles but binds the wrong views.
   */
  protected ActivityCarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ImageView ivSearch, LinearLayout llCarInfo, SmartRefreshLayout srlMain,
      TextView tvCount, TextView tvMileage, TextView tvStatus, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.llCarInfo = llCarInfo;
    this.srlMain = srlMain;
    this.tvCount = tvCount;
    this.tvMileage = tvMileage;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarListBinding>inflateInternal(inflater, R.layout.activity_car_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached, with no parent from
    // which to build its layout parameters.
    return ViewDataBinding.<ActivityCarListBinding>inflateInternal(inflater, R.layout.activity_car_list, null, false, component);
  }

  public static ActivityCarListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarListBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view by this layout id.
    return (ActivityCarListBinding)bind(component, view, R.layout.activity_car_list);
  }
}
