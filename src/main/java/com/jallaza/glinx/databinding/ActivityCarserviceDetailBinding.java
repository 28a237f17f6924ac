/*
 * Keeps typed references to the views of the activity_carservice_detail layout: a BaseTitle, a
 * SmartRefreshLayout, an ImageView, a RatingBar, a FlexboxLayout, a plain View and ten TextViews.
 * The static inflate and bind factories give the layout resource to ViewDataBinding, which creates
 * the concrete subclass. That subclass passes each found view to the protected constructor, which
 * stores it in a final field that never changes afterwards.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cx.mvvm.widget.BaseTitle;
import com.jallaza.glinx.R;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityCarserviceDetailBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitle btMain;

  @NonNull
  public final TextView btMap;

  @NonNull
  public final TextView btTel;

  @NonNull
  public final FlexboxLayout flexTags;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RatingBar rbRating;

  @NonNull
  public final SmartRefreshLayout srlMain;

  @NonNull
  public final TextView tvAbleBrand;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContacts;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvStateAndTime;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDefault;

  /**
   * Parameter order is the contract with the subclass. btMap and btTel are typed TextView, so
   * swapping either one with another TextView argument still compiles but binds the wrong view.
   */
  protected ActivityCarserviceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseTitle btMain, TextView btMap, TextView btTel,
      FlexboxLayout flexTags, ImageView ivBg, RatingBar rbRating, SmartRefreshLayout srlMain,
      TextView tvAbleBrand, TextView tvAddress, TextView tvContacts, TextView tvDistance,
      TextView tvDivider, TextView tvStateAndTime, TextView tvTel, TextView tvTitle, View vDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btMain = btMain;
    this.btMap = btMap;
    this.btTel = btTel;
    this.flexTags = flexTags;
    this.ivBg = ivBg;
    this.rbRating = rbRating;
    this.srlMain = srlMain;
    this.tvAbleBrand = tvAbleBrand;
    this.tvAddress = tvAddress;
    this.tvContacts = tvContacts;
    this.tvDistance = tvDistance;
    this.tvDivider = tvDivider;
    this.tvStateAndTime = tvStateAndTime;
    this.tvTel = tvTel;
    this.tvTitle = tvTitle;
    this.vDefault = vDefault;
  }

  /**
   * Forwards using the default component held by DataBindingUtil.
   */
  @NonNull
  public static ActivityCarserviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarserviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new view is added to root. When it is false, root only
    // supplies layout parameters for the inflated root view.
    return ViewDataBinding.<ActivityCarserviceDetailBinding>inflateInternal(inflater, R.layout.activity_carservice_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarserviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarserviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is detached and has no container layout parameters
    // until the caller adds it somewhere.
    return ViewDataBinding.<ActivityCarserviceDetailBinding>inflateInternal(inflater, R.layout.activity_carservice_detail, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_carservice_detail layout.
   */
  public static ActivityCarserviceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarserviceDetailBinding bind(@NonNull View view, @Nullable Object component
      ) {
    // The cast throws ClassCastException if the binding the base class returns belongs to another
    // layout.
    return (ActivityCarserviceDetailBinding)bind(component, view, R.layout.activity_carservice_detail);
  }
}
