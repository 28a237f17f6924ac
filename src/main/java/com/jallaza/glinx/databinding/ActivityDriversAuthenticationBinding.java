/*
 * Declares the two views callers reach on the drivers-authentication screen and the static ways to
 * get an instance. Each inflate overload ends in inflateInternal with the
 * activity_drivers_authentication layout id, and the shorter overloads first supply
 * DataBindingUtil's default component. bind wraps a view that is already inflated. The view fields
 * are set once in the constructor and never change.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed view holder for the activity_drivers_authentication layout; it declares no variables, only
 * the views its callers use, fixed once the Impl constructor has run.
 */
public abstract class ActivityDriversAuthenticationBinding extends ViewDataBinding {
  /**
   * Final, so it refers to the same EditText for the binding's whole life.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  protected ActivityDriversAuthenticationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etSearch, ImageView ivSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
  }

  @NonNull
  public static ActivityDriversAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDriversAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDriversAuthenticationBinding>inflateInternal(inflater, R.layout.activity_drivers_authentication, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDriversAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDriversAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is not added to any parent, and
    // LayoutInflater ignores the layout params written on its root element.
    return ViewDataBinding.<ActivityDriversAuthenticationBinding>inflateInternal(inflater, R.layout.activity_drivers_authentication, null, false, component);
  }

  public static ActivityDriversAuthenticationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDriversAuthenticationBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind result is cast to this type; the layout id tells the library which binding
    // class to create for the view.
    return (ActivityDriversAuthenticationBinding)bind(component, view, R.layout.activity_drivers_authentication);
  }
}
