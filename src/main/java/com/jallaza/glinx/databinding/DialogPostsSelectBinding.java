/*
 * Exposes five LinearLayout rows of the dialog_posts_select layout as final fields: take photo,
 * take video, select from album, select video and cancel. The subclass finds the rows and passes
 * them to the protected constructor, which stores them. The inflate overloads load
 * R.layout.dialog_posts_select through ViewDataBinding.inflateInternal, and the bind overloads
 * wrap an existing view. Overloads lacking a component argument use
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
 * Typed view holder for the dialog_posts_select layout; it declares no variables, only the views
 * its callers use, fixed once the Impl constructor has run.
 */
public abstract class DialogPostsSelectBinding extends ViewDataBinding {
  /**
   * Row mapped from ll_cancel; the Impl fills it from slot 5.
   */
  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llSelectAlbum;

  @NonNull
  public final LinearLayout llSelectVideo;

  /**
   * Row mapped from ll_take_photo, the first id in the Impl's slot table.
   */
  @NonNull
  public final LinearLayout llTakePhoto;

  @NonNull
  public final LinearLayout llTakeVideo;

  /**
   * The rows arrive in this parameter order, which is not their slot order, so the Impl must match
   * each cast slot to the right field.
   */
  protected DialogPostsSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCancel, LinearLayout llSelectAlbum, LinearLayout llSelectVideo,
      LinearLayout llTakePhoto, LinearLayout llTakeVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCancel = llCancel;
    this.llSelectAlbum = llSelectAlbum;
    this.llSelectVideo = llSelectVideo;
    this.llTakePhoto = llTakePhoto;
    this.llTakeVideo = llTakeVideo;
  }

  @NonNull
  public static DialogPostsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPostsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which generated binding the library constructs for the inflated view.
    return ViewDataBinding.<DialogPostsSelectBinding>inflateInternal(inflater, R.layout.dialog_posts_select, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPostsSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPostsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is neither given a parent nor attached, which suits content that is set on a dialog
    // later.
    return ViewDataBinding.<DialogPostsSelectBinding>inflateInternal(inflater, R.layout.dialog_posts_select, null, false, component);
  }

  public static DialogPostsSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPostsSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast because ViewDataBinding.bind is typed to the general binding class.
    return (DialogPostsSelectBinding)bind(component, view, R.layout.dialog_posts_select);
  }
}
