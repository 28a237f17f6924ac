/*
 * Exposes three LinearLayout rows of the dialog_customer_service layout as final fields, so a
 * dialog can wire clicks without calling findViewById. The subclass finds the rows and passes them
 * to the protected constructor, which stores them. The inflate overloads load
 * R.layout.dialog_customer_service through ViewDataBinding.inflateInternal, and the bind overloads
 * wrap an existing view. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed view holder for the dialog_customer_service layout; it declares no variables, only the
 * views its callers use, fixed once the Impl constructor has run.
 */
public abstract class DialogCustomerServiceBinding extends ViewDataBinding {
  /**
   * Row mapped from ll_cancel, which the dialog's cancel action is expected to use.
   */
  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llCustomerService;

  @NonNull
  public final LinearLayout llCustomerServiceTel;

  /**
   * Parameter order differs from slot order, so each argument must match its field name rather
   * than its array index.
   */
  protected DialogCustomerServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCancel, LinearLayout llCustomerService, LinearLayout llCustomerServiceTel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCancel = llCancel;
    this.llCustomerService = llCustomerService;
    this.llCustomerServiceTel = llCustomerServiceTel;
  }

  @NonNull
  public static DialogCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so that callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCustomerServiceBinding>inflateInternal(inflater, R.layout.dialog_customer_service, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A dialog usually inflates with no parent; passing null and false leaves the root unattached
    // until the dialog sets it as its content.
    return ViewDataBinding.<DialogCustomerServiceBinding>inflateInternal(inflater, R.layout.dialog_customer_service, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static DialogCustomerServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCustomerServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting is needed because the library returns a general ViewDataBinding.
    return (DialogCustomerServiceBinding)bind(component, view, R.layout.dialog_customer_service);
  }
}
