/*
 * Inflates or wraps the item_error_video layout and exposes three of its views, playView, textAll
 * and videoTitle, as final fields. The Impl subclass finds these views by id and passes them to
 * the protected constructor, which only stores them. The static inflate and bind overloads choose
 * the layout by R.layout.item_error_video. They supply DataBindingUtil's default component when
 * none is given.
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
 * Typed view holder for the item_error_video layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemErrorVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView playView;

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView videoTitle;

  /**
   * Views arrive in alphabetical order of field name, not layout order; the Impl maps its array
   * slots onto this order.
   */
  protected ItemErrorVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView playView, TextView textAll, TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playView = playView;
    this.textAll = textAll;
    this.videoTitle = videoTitle;
  }

  @NonNull
  public static ItemErrorVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent only lends layout parameters, the usual choice for list
    // rows.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemErrorVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemErrorVideoBinding>inflateInternal(inflater, R.layout.item_error_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemErrorVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemErrorVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent means the returned root has no layout parameters from a container.
    return ViewDataBinding.<ItemErrorVideoBinding>inflateInternal(inflater, R.layout.item_error_video, null, false, component);
  }

  public static ItemErrorVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemErrorVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Use on a view inflated from item_error_video; the cast expects the lookup by that layout id
    // to yield this type.
    return (ItemErrorVideoBinding)bind(component, view, R.layout.item_error_video);
  }
}
