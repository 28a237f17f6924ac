/*
 * Gives typed access to six views of the item_notice_system layout and creates a binding either by
 * inflating the layout or by binding a view already inflated from it. The overloads that take no
 * component use DataBindingUtil's default one and forward to the deprecated overloads. Those hand
 * the layout id to ViewDataBinding, which builds the concrete binding and fills the final view
 * fields through the protected constructor.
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
 * Typed view holder for the item_notice_system layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemNoticeSystemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final LinearLayout noticeSence;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSubtitleSecond;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSecond;

  /**
   * Assigns the subclass's looked-up views to the final fields as given; the local field count is
   * handed to ViewDataBinding for its observable-field tracking.
   */
  protected ItemNoticeSystemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPoint, LinearLayout noticeSence, TextView tvSubtitle, TextView tvSubtitleSecond,
      TextView tvTitle, TextView tvTitleSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPoint = ivPoint;
    this.noticeSence = noticeSence;
    this.tvSubtitle = tvSubtitle;
    this.tvSubtitleSecond = tvSubtitleSecond;
    this.tvTitle = tvTitle;
    this.tvTitleSecond = tvTitleSecond;
  }

  @NonNull
  public static ItemNoticeSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Parent and attachToRoot pass through unchanged: true adds the root to the parent, while
    // false takes only layout parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNoticeSystemBinding>inflateInternal(inflater, R.layout.item_notice_system, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoticeSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root.
    return ViewDataBinding.<ItemNoticeSystemBinding>inflateInternal(inflater, R.layout.item_notice_system, null, false, component);
  }

  public static ItemNoticeSystemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNoticeSystemBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for item_notice_system on this view; the cast holds only for
    // views inflated from that layout.
    return (ItemNoticeSystemBinding)bind(component, view, R.layout.item_notice_system);
  }
}
