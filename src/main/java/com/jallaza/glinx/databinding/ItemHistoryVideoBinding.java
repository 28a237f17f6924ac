/*
 * Inflates or wraps the item_history_video layout and exposes three of its views, playView,
 * textAll and videoTitle, as final fields. The Impl subclass resolves these views by id and hands
 * them to the protected constructor, which only assigns them. Every static inflate and bind
 * overload names the layout by R.layout.item_history_video. The overloads without a component fall
 * back to DataBindingUtil's default one.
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
 * Typed view holder for the item_history_video layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemHistoryVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView playView;

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView videoTitle;

  /**
   * Views are passed in alphabetical order of name rather than layout order; the Impl reorders its
   * array slots to fit.
   */
  protected ItemHistoryVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView playView, TextView textAll, TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playView = playView;
    this.textAll = textAll;
    this.videoTitle = videoTitle;
  }

  @NonNull
  public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent lends only layout parameters, as list adapters need.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHistoryVideoBinding>inflateInternal(inflater, R.layout.item_history_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the returned root gets no container layout parameters.
    return ViewDataBinding.<ItemHistoryVideoBinding>inflateInternal(inflater, R.layout.item_history_video, null, false, component);
  }

  public static ItemHistoryVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHistoryVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Use on a view inflated from item_history_video; the cast expects the lookup by that layout
    // id to yield this type.
    return (ItemHistoryVideoBinding)bind(component, view, R.layout.item_history_video);
  }
}
