/*
 * Gives typed access to three views of the item_posting_media layout: a delete image, a select
 * image and a duration text. A binding comes from inflating the layout or from binding an existing
 * view. The component-free overloads supply DataBindingUtil's default component to the deprecated
 * ones, which pass the layout id to ViewDataBinding to create the concrete binding.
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
 * Typed view holder for the item_posting_media layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemPostingMediaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDelete;

  @Nullable
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDuration;

  /**
   * Stores the views passed by the subclass; the field count is forwarded to ViewDataBinding for
   * observable-field tracking.
   */
  protected ItemPostingMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDelete, ImageView ivSelect, TextView tvDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivSelect = ivSelect;
    this.tvDuration = tvDuration;
  }

  @NonNull
  public static ItemPostingMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPostingMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which concrete binding ViewDataBinding builds for the inflated root.
    return ViewDataBinding.<ItemPostingMediaBinding>inflateInternal(inflater, R.layout.item_posting_media, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPostingMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPostingMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: no parent and attachToRoot false.
    return ViewDataBinding.<ItemPostingMediaBinding>inflateInternal(inflater, R.layout.item_posting_media, null, false, component);
  }

  public static ItemPostingMediaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPostingMediaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from item_posting_media, because the binding
    // is resolved by that layout id.
    return (ItemPostingMediaBinding)bind(component, view, R.layout.item_posting_media);
  }
}
