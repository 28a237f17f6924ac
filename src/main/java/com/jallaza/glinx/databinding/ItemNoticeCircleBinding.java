/*
 * Gives typed access to nine views of the item_notice_circle layout: three images, two linear
 * containers and four text views. Instances come from inflating the layout or from attaching to an
 * existing view. The component-free overloads use DataBindingUtil's default component and delegate
 * to the deprecated overloads, which hand the layout id to ViewDataBinding to build the concrete
 * binding. The view fields are final and are assigned once through the protected constructor.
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

import com.jallaza.glinx.R;

/**
 * Typed view holder for the item_notice_circle layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemNoticeCircleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivFocusStatus;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSecond;

  /**
   * Assigns each given view to its field as passed; the local field count goes to ViewDataBinding,
   * which uses it for the observable fields it may track.
   */
  protected ItemNoticeCircleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatar, ImageView ivFocusStatus, ImageView ivThumb, LinearLayout llCenter,
      LinearLayout llRight, TextView tvContent, TextView tvTime, TextView tvTitle,
      TextView tvTitleSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivFocusStatus = ivFocusStatus;
    this.ivThumb = ivThumb;
    this.llCenter = llCenter;
    this.llRight = llRight;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitleSecond = tvTitleSecond;
  }

  @NonNull
  public static ItemNoticeCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attachToRoot as given, so the caller decides whether the root joins the
    // parent or only takes layout parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells ViewDataBinding which concrete binding to create for the inflated view.
    return ViewDataBinding.<ItemNoticeCircleBinding>inflateInternal(inflater, R.layout.item_notice_circle, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoticeCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and attachToRoot false; the returned root has no parent
    // layout parameters.
    return ViewDataBinding.<ItemNoticeCircleBinding>inflateInternal(inflater, R.layout.item_notice_circle, null, false, component);
  }

  public static ItemNoticeCircleBinding bind(@NonNull View view) {
    // Binding an existing view uses the default component; the cast in the next overload relies on
    // that view having come from item_notice_circle.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNoticeCircleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemNoticeCircleBinding)bind(component, view, R.layout.item_notice_circle);
  }
}
