/*
 * Gives typed entry points for inflating or attaching the toast_check_privacy layout, which
 * exposes no view fields. Overloads without a component use DataBindingUtil's default component
 * and forward to the deprecated ones. Those hand R.layout.toast_check_privacy to inflateInternal
 * or the base bind and cast the result.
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
 * Typed holder for the toast_check_privacy layout; the layout has no bound views or variables, so
 * only the root is kept.
 */
public abstract class ToastCheckPrivacyBinding extends ViewDataBinding {
  protected ToastCheckPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // Only the root and the observed-field count go to the base; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ToastCheckPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToastCheckPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToastCheckPrivacyBinding>inflateInternal(inflater, R.layout.toast_check_privacy, root, attachToRoot, component);
  }

  @NonNull
  public static ToastCheckPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToastCheckPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false gives back an unattached root without layout parameters from a
    // parent.
    return ViewDataBinding.<ToastCheckPrivacyBinding>inflateInternal(inflater, R.layout.toast_check_privacy, null, false, component);
  }

  public static ToastCheckPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToastCheckPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind gets this layout id before the cast, so view should be the root of a
    // toast_check_privacy layout.
    return (ToastCheckPrivacyBinding)bind(component, view, R.layout.toast_check_privacy);
  }
}
