/*
 * Inflates or wraps the item_myservice layout and exposes nine LinearLayouts from it as final
 * fields. The Impl subclass resolves each one by id and hands them to the protected constructor,
 * which only assigns them. The static inflate and bind overloads name the layout through
 * R.layout.item_myservice. They fall back to DataBindingUtil's default component when the caller
 * gives none.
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
 * Typed view holder for the item_myservice layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemMyserviceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCalculator;

  @NonNull
  public final LinearLayout llCharingMap;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llInstructions;

  @NonNull
  public final LinearLayout llLight;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llSight;

  @NonNull
  public final LinearLayout llTestDrive;

  @NonNull
  public final LinearLayout llViolation;

  /**
   * All nine parameters share the LinearLayout type, so passing them in the wrong order would
   * compile and cast without error but bind the wrong view; the order is alphabetical by name.
   */
  protected ItemMyserviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCalculator, LinearLayout llCharingMap, LinearLayout llHelp,
      LinearLayout llInstructions, LinearLayout llLight, LinearLayout llLocation,
      LinearLayout llSight, LinearLayout llTestDrive, LinearLayout llViolation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCalculator = llCalculator;
    this.llCharingMap = llCharingMap;
    this.llHelp = llHelp;
    this.llInstructions = llInstructions;
    this.llLight = llLight;
    this.llLocation = llLocation;
    this.llSight = llSight;
    this.llTestDrive = llTestDrive;
    this.llViolation = llViolation;
  }

  @NonNull
  public static ItemMyserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent provides only layout parameters, the usual choice for
    // list rows.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMyserviceBinding>inflateInternal(inflater, R.layout.item_myservice, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMyserviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent means the returned root carries no container layout parameters.
    return ViewDataBinding.<ItemMyserviceBinding>inflateInternal(inflater, R.layout.item_myservice, null, false, component);
  }

  public static ItemMyserviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyserviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Use on a view inflated from item_myservice; the cast expects the lookup by that layout id to
    // return this type.
    return (ItemMyserviceBinding)bind(component, view, R.layout.item_myservice);
  }
}
