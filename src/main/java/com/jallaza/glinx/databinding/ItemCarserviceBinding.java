/*
 * Holds typed references to the eight views of the item_carservice layout: a ConstraintLayout, a
 * FlexboxLayout from the flexbox library, an ImageView, a LinearLayout and four TextViews. Every
 * inflate overload reaches ViewDataBinding.inflateInternal with the layout id, and every bind
 * overload reaches the base bind with it. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The protected constructor sets each final field once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.jallaza.glinx.R;

/**
 * Typed view holder for the item_carservice layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemCarserviceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final FlexboxLayout flexTags;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Parameters follow alphabetical field order, and the subclass maps its slot indices onto that
   * order. The four TextView parameters are the ones a swap could mix up without any cast failing.
   */
  protected ItemCarserviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMain, FlexboxLayout flexTags, ImageView ivImg, LinearLayout llMore,
      TextView tvAddress, TextView tvTel, TextView tvTitle, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMain = clMain;
    this.flexTags = flexTags;
    this.ivImg = ivImg;
    this.llMore = llMore;
    this.tvAddress = tvAddress;
    this.tvTel = tvTel;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  /**
   * When a parent is given, it supplies layout params for the root; attachToRoot decides whether
   * the root is also added to it.
   */
  @NonNull
  public static ItemCarserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCarserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCarserviceBinding>inflateInternal(inflater, R.layout.item_carservice, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCarserviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent the root comes back detached, and its XML layout params are not resolved.
   */
  @NonNull
  @Deprecated
  public static ItemCarserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCarserviceBinding>inflateInternal(inflater, R.layout.item_carservice, null, false, component);
  }

  public static ItemCarserviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes that the binding found for the view was made for item_carservice.
   */
  @Deprecated
  public static ItemCarserviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCarserviceBinding)bind(component, view, R.layout.item_carservice);
  }
}
