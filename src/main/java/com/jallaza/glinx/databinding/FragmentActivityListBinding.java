/*
 * Gives callers typed entry points for the fragment_activity_list layout. Each inflate overload
 * that takes no component fills in DataBindingUtil's default component and delegates to the
 * matching overload. That overload passes R.layout.fragment_activity_list to
 * ViewDataBinding.inflateInternal. The bind methods wrap a view that is already inflated instead
 * of inflating a new one.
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
 * Typed holder for the fragment_activity_list layout; the layout has no bound views or variables,
 * so only the root is kept.
 */
public abstract class FragmentActivityListBinding extends ViewDataBinding {
  protected FragmentActivityListBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // The field count passes through unchanged; FragmentActivityListBindingImpl supplies 0 because
    // the layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentActivityListBinding>inflateInternal(inflater, R.layout.fragment_activity_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null and attachToRoot is false, the root comes back detached, and
    // LayoutInflater does not resolve its layout_ attributes against any parent.
    return ViewDataBinding.<FragmentActivityListBinding>inflateInternal(inflater, R.layout.fragment_activity_list, null, false, component);
  }

  public static FragmentActivityListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActivityListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding returned for this view is not a
    // FragmentActivityListBinding.
    return (FragmentActivityListBinding)bind(component, view, R.layout.fragment_activity_list);
  }
}
