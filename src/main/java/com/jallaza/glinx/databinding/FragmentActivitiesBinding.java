/*
 * Gives callers a typed entry point to the fragment_activities layout, which has no view fields to
 * expose. The inflate overloads load R.layout.fragment_activities through
 * ViewDataBinding.inflateInternal, which suits a fragment's view creation, and the bind overloads
 * wrap a view already inflated from that layout. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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
 * Typed holder for the fragment_activities layout; the layout has no bound views or variables, so
 * only the root is kept.
 */
public abstract class FragmentActivitiesBinding extends ViewDataBinding {
  /**
   * Subclasses hand their local field count to ViewDataBinding unchanged.
   */
  protected FragmentActivitiesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A fragment would pass its container with attachToRoot false, so the parent supplies layout
    // params without the view being added twice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentActivitiesBinding>inflateInternal(inflater, R.layout.fragment_activities, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root gets no layout params from a container.
    return ViewDataBinding.<FragmentActivitiesBinding>inflateInternal(inflater, R.layout.fragment_activities, null, false, component);
  }

  public static FragmentActivitiesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentActivitiesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library returns a general ViewDataBinding.
    return (FragmentActivitiesBinding)bind(component, view, R.layout.fragment_activities);
  }
}
