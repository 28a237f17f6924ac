/*
 * Holds typed references to the views of the activity_car_map layout: a BaseTitle, a MapView, two
 * ImageViews, two LinearLayouts and fourteen TextViews. Callers get an instance through the
 * inflate or bind factories, which hand the layout resource to the ViewDataBinding base class.
 * That base class builds the concrete subclass, which passes each view it found into the protected
 * constructor. Every field is final and set once in that constructor, so each one points at the
 * same view for the life of the binding.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;
import com.cx.mvvm.widget.BaseTitle;
import com.jallaza.glinx.R;

public abstract class ActivityCarMapBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitle btTitle;

  @NonNull
  public final ImageView ivMapAdd;

  @NonNull
  public final ImageView ivMapSub;

  @NonNull
  public final LinearLayout llCarDetail;

  @NonNull
  public final LinearLayout llDistance;

  @NonNull
  public final MapView mvMap;

  @NonNull
  public final TextView tvCarLocation;

  @NonNull
  public final TextView tvCarLocationLine;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvCarNumber;

  @NonNull
  public final TextView tvCarStatus;

  @NonNull
  public final TextView tvCarUpdateTime;

  @NonNull
  public final TextView tvGotoDetail;

  @NonNull
  public final TextView tvGotoHistory;

  @NonNull
  public final TextView tvGotoList;

  @NonNull
  public final TextView tvGotoVideo;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Called by the concrete subclass, which supplies the views in this exact parameter order.
   * Swapping two arguments of the same type, such as two TextViews, still compiles but wires a
   * field to the wrong view. _localFieldCount is the number of observable fields the base class
   * tracks.
   */
  protected ActivityCarMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitle btTitle, ImageView ivMapAdd, ImageView ivMapSub, LinearLayout llCarDetail,
      LinearLayout llDistance, MapView mvMap, TextView tvCarLocation, TextView tvCarLocationLine,
      TextView tvCarName, TextView tvCarNumber, TextView tvCarStatus, TextView tvCarUpdateTime,
      TextView tvGotoDetail, TextView tvGotoHistory, TextView tvGotoList, TextView tvGotoVideo,
      TextView tvMileage, TextView tvModel, TextView tvStatus, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btTitle = btTitle;
    this.ivMapAdd = ivMapAdd;
    this.ivMapSub = ivMapSub;
    this.llCarDetail = llCarDetail;
    this.llDistance = llDistance;
    this.mvMap = mvMap;
    this.tvCarLocation = tvCarLocation;
    this.tvCarLocationLine = tvCarLocationLine;
    this.tvCarName = tvCarName;
    this.tvCarNumber = tvCarNumber;
    this.tvCarStatus = tvCarStatus;
    this.tvCarUpdateTime = tvCarUpdateTime;
    this.tvGotoDetail = tvGotoDetail;
    this.tvGotoHistory = tvGotoHistory;
    this.tvGotoList = tvGotoList;
    this.tvGotoVideo = tvGotoVideo;
    this.tvMileage = tvMileage;
    this.tvModel = tvModel;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  /**
   * Passes the default component held by DataBindingUtil and then follows the four-argument
   * overload.
   */
  @NonNull
  public static ActivityCarMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates the layout and creates the binding for this layout id. When
    // attachToRoot is true the inflated view is also added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityCarMapBinding>inflateInternal(inflater, R.layout.activity_car_map, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the root view is created detached and gets no layout parameters from a
    // container. The caller must add binding.getRoot() to a hierarchy itself, for example with
    // setContentView.
    return ViewDataBinding.<ActivityCarMapBinding>inflateInternal(inflater, R.layout.activity_car_map, null, false, component);
  }

  /**
   * view must be the root of an already inflated activity_car_map layout.
   */
  public static ActivityCarMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarMapBinding bind(@NonNull View view, @Nullable Object component) {
    // If the base class returns a binding of another layout type, this cast throws
    // ClassCastException.
    return (ActivityCarMapBinding)bind(component, view, R.layout.activity_car_map);
  }
}
