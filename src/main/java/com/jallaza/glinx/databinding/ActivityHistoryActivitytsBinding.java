/*
 * Gives the activity_history_activityts layout a typed binding holder with no view fields. Every
 * inflate overload ends in inflateInternal with that layout id, and the shorter ones fill in
 * DataBindingUtil's default component. bind wraps a view already inflated from the same layout.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed holder for the activity_history_activityts layout; the layout has no bound views or
 * variables, so only the root is kept.
 */
public abstract class ActivityHistoryActivitytsBinding extends ViewDataBinding {
  /**
   * Only forwards to the base class; the subclass passes 0 as the observed-field count.
   */
  protected ActivityHistoryActivitytsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityHistoryActivitytsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHistoryActivitytsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHistoryActivitytsBinding>inflateInternal(inflater, R.layout.activity_history_activityts, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHistoryActivitytsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHistoryActivitytsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the returned root stands alone, and
    // LayoutInflater drops the layout params from the file.
    return ViewDataBinding.<ActivityHistoryActivitytsBinding>inflateInternal(inflater, R.layout.activity_history_activityts, null, false, component);
  }

  public static ActivityHistoryActivitytsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHistoryActivitytsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class the library builds for the view before the cast to
    // this type.
    return (ActivityHistoryActivitytsBinding)bind(component, view, R.layout.activity_history_activityts);
  }
}
