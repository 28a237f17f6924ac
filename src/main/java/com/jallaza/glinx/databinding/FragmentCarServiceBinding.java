/*
 * Exposes typed inflate and bind entry points for the fragment_car_service layout. Each overload
 * without a component argument substitutes DataBindingUtil's default component and forwards to its
 * counterpart. The counterpart hands R.layout.fragment_car_service to
 * ViewDataBinding.inflateInternal. The bind pair reuses a view that is already inflated instead of
 * creating one.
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
 * Typed holder for the fragment_car_service layout; the layout has no bound views or variables, so
 * only the root is kept.
 */
public abstract class FragmentCarServiceBinding extends ViewDataBinding {
  protected FragmentCarServiceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The count is handed on as given; FragmentCarServiceBindingImpl passes 0 since no observable
    // fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentCarServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCarServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCarServiceBinding>inflateInternal(inflater, R.layout.fragment_car_service, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCarServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned detached and LayoutInflater
    // ignores its layout_ attributes, as no parent exists to resolve them.
    return ViewDataBinding.<FragmentCarServiceBinding>inflateInternal(inflater, R.layout.fragment_car_service, null, false, component);
  }

  public static FragmentCarServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCarServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails with ClassCastException when the view's binding is some other type.
    return (FragmentCarServiceBinding)bind(component, view, R.layout.fragment_car_service);
  }
}
