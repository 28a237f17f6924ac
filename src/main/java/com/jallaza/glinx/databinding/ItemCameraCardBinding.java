/*
 * Holds typed references to the camera card's name label, preview surface and video container, and
 * provides the entry points that produce this binding. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the item_camera_card layout id, and each bind overload ends
 * in the base bind with the same id. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). The fields are final and set once by the protected
 * constructor, which only a subclass can call.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed view holder for the item_camera_card layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemCameraCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView cameraName;

  @NonNull
  public final SurfaceView scannerView;

  @NonNull
  public final ConstraintLayout videoLayout;

  /**
   * The local field count goes straight to the base class; ItemCameraCardBindingImpl passes 0 here
   * because the layout observes nothing.
   */
  protected ItemCameraCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cameraName, SurfaceView scannerView, ConstraintLayout videoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraName = cameraName;
    this.scannerView = scannerView;
    this.videoLayout = videoLayout;
  }

  @NonNull
  public static ItemCameraCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCameraCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCameraCardBinding>inflateInternal(inflater, R.layout.item_camera_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCameraCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a null parent with attachToRoot false leaves the inflated root detached, so the caller
   * must add it to a container itself.
   */
  @NonNull
  @Deprecated
  public static ItemCameraCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCameraCardBinding>inflateInternal(inflater, R.layout.item_camera_card, null, false, component);
  }

  public static ItemCameraCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes that the binding found for this view belongs to item_camera_card.
   */
  @Deprecated
  public static ItemCameraCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCameraCardBinding)bind(component, view, R.layout.item_camera_card);
  }
}
