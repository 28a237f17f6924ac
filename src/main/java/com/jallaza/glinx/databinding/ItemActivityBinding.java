/*
 * Exposes the nine views of the item_activity layout as public final fields, alongside the same
 * inflate and bind entry points the other binding classes here provide. All of these entry points
 * use R.layout.item_activity. The protected constructor is the only place the fields are assigned.
 * It takes the views in a fixed order that the concrete class must match slot by slot. Several
 * parameters share a type, such as the two ImageViews and the five TextViews, so swapping two of
 * them would still compile and would bind the wrong view.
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

import com.jallaza.glinx.R;

/**
 * Typed view holder for the item_activity layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final TextView tvHistoryMore;

  @NonNull
  public final TextView tvLoadAll;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order follows the field names, not the layout's id slots. For example,
   * ItemActivityBindingImpl passes slot 3 first for clMain and slot 1 fourth for llHistory.
   */
  protected ItemActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMain, ImageView ivBg, ImageView ivStatus, LinearLayout llHistory,
      TextView tvHistoryMore, TextView tvLoadAll, TextView tvLocation, TextView tvTime,
      TextView tvTitle) {
    // The count is forwarded unchanged; ItemActivityBindingImpl passes 0 because the row observes
    // no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.clMain = clMain;
    this.ivBg = ivBg;
    this.ivStatus = ivStatus;
    this.llHistory = llHistory;
    this.tvHistoryMore = tvHistoryMore;
    this.tvLoadAll = tvLoadAll;
    this.tvLocation = tvLocation;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemActivityBinding>inflateInternal(inflater, R.layout.item_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The row is inflated with no parent, so its root's layout_ attributes are not resolved. A
    // caller that needs them should use the overload above with the parent and attachToRoot false.
    return ViewDataBinding.<ItemActivityBinding>inflateInternal(inflater, R.layout.item_activity, null, false, component);
  }

  public static ItemActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding returned for the view is not an
    // ItemActivityBinding.
    return (ItemActivityBinding)bind(component, view, R.layout.item_activity);
  }
}
