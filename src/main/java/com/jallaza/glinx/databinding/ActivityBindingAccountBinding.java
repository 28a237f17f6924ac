/*
 * Typed entry points for the activity_binding_account layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and each bind overload ends in
 * ViewDataBinding.bind. Overloads that take no component pass DataBindingUtil's default component.
 * The concrete subclass maps the views.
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
 * Typed holder for the activity_binding_account layout; the layout has no bound views or variables,
 * so only the root is kept.
 */
public abstract class ActivityBindingAccountBinding extends ViewDataBinding {
  /**
   * Passes the binding component, the root view and the number of observed local fields straight
   * to ViewDataBinding.
   */
  protected ActivityBindingAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityBindingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the inflated root is not added to root, which then only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBindingAccountBinding>inflateInternal(inflater, R.layout.activity_binding_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBindingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBindingAccountBinding>inflateInternal(inflater, R.layout.activity_binding_account, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, looking up the binding for it by this layout id.
   */
  public static ActivityBindingAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBindingAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBindingAccountBinding)bind(component, view, R.layout.activity_binding_account);
  }
}
