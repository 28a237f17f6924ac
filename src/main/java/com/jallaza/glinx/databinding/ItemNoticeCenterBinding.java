/*
 * Gives typed access to five views of the item_notice_center layout and produces a binding either
 * by inflating that layout or by attaching to an already inflated view. The overloads without a
 * component fill in DataBindingUtil's default component and forward to the deprecated overloads.
 * Those pass the layout id to ViewDataBinding, which creates the concrete binding that fills the
 * final view fields through the protected constructor.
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
 * Typed view holder for the item_notice_center layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemNoticeCenterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnread;

  /**
   * Keeps the looked-up views as given; the local field count is forwarded to ViewDataBinding for
   * its tracking of observable fields.
   */
  protected ItemNoticeCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivType, TextView tvSubtitle, TextView tvTime, TextView tvTitle, TextView tvUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivType = ivType;
    this.tvSubtitle = tvSubtitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUnread = tvUnread;
  }

  @NonNull
  public static ItemNoticeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and attachToRoot flag pass straight through. A true flag adds the inflated root
    // to the parent, while false uses the parent only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNoticeCenterBinding>inflateInternal(inflater, R.layout.item_notice_center, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoticeCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the new root stands alone and the caller must attach
    // it.
    return ViewDataBinding.<ItemNoticeCenterBinding>inflateInternal(inflater, R.layout.item_notice_center, null, false, component);
  }

  public static ItemNoticeCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNoticeCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for item_notice_center on this view; the downcast holds only
    // if the view came from that layout.
    return (ItemNoticeCenterBinding)bind(component, view, R.layout.item_notice_center);
  }
}
