/*
 * Holds typed references to an ImageView and two TextViews from the item_drivers_authorization
 * layout, plus the ways to obtain the binding. Inflate overloads resolve to
 * ViewDataBinding.inflateInternal with that layout id, and bind overloads resolve to the base bind
 * with it. Any overload without a component uses DataBindingUtil.getDefaultComponent(). The fields
 * are final and assigned only in the protected constructor.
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
 * Typed view holder for the item_drivers_authorization layout; it declares no variables, only the
 * views its callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemDriversAuthorizationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOperation;

  /**
   * The two TextView parameters sit next to each other, so a subclass that passed tvName and
   * tvOperation in swapped order would still compile.
   */
  protected ItemDriversAuthorizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAvatar, TextView tvName, TextView tvOperation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvOperation = tvOperation;
  }

  @NonNull
  public static ItemDriversAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDriversAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDriversAuthorizationBinding>inflateInternal(inflater, R.layout.item_drivers_authorization, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDriversAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false for attachToRoot, so the returned root has no parent and the
   * caller must attach it.
   */
  @NonNull
  @Deprecated
  public static ItemDriversAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDriversAuthorizationBinding>inflateInternal(inflater, R.layout.item_drivers_authorization, null, false, component);
  }

  public static ItemDriversAuthorizationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result of the base bind is cast to this type, so it expects the binding of
   * item_drivers_authorization.
   */
  @Deprecated
  public static ItemDriversAuthorizationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDriversAuthorizationBinding)bind(component, view, R.layout.item_drivers_authorization);
  }
}
