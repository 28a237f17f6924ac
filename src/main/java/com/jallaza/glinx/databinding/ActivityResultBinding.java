/*
 * Exposes the views of the activity_result layout as final fields: the title bar, the result
 * image, two result texts and the back button. The protected constructor stores views already
 * found by the subclass. The static inflate overloads load R.layout.activity_result through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view inflated from it. The
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent().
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

import com.cx.mvvm.widget.BaseTitle;
import com.jallaza.glinx.R;

/**
 * Typed view holder for the activity_result layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ActivityResultBinding extends ViewDataBinding {
  /**
   * Title bar of the custom BaseTitle type, looked up by the id bt_title.
   */
  @NonNull
  public final BaseTitle btTitle;

  /**
   * Back control held as a TextView, so callers attach click handling to it directly.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final TextView tvResultContent;

  @NonNull
  public final TextView tvResultTitle;

  /**
   * The view arguments come in this parameter order, not in the slot order used when their ids
   * were mapped, so the subclass must cast and place each slot in the matching position.
   */
  protected ActivityResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitle btTitle, TextView btnBack, ImageView ivResult, TextView tvResultContent,
      TextView tvResultTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btTitle = btTitle;
    this.btnBack = btnBack;
    this.ivResult = ivResult;
    this.tvResultContent = tvResultContent;
    this.tvResultTitle = tvResultTitle;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this binding to activity_result; the library builds the subclass
    // registered for that id.
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, null, false, component);
  }

  /**
   * The library call returns a general ViewDataBinding, so bind casts its result to this type.
   */
  public static ActivityResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityResultBinding)bind(component, view, R.layout.activity_result);
  }
}
