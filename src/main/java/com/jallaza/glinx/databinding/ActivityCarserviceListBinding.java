/*
 * Keeps typed references to the views of the activity_carservice_list layout: a BaseTitle, an
 * EditText, two ImageViews, a RecyclerView, a SmartRefreshLayout, a ConstraintLayout and four
 * TextViews. The inflate and bind factories hand the layout resource to ViewDataBinding, which
 * builds the concrete subclass. That subclass passes the views to the protected constructor, which
 * stores each one in a final field that never changes afterwards.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.mvvm.widget.BaseTitle;
import com.jallaza.glinx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityCarserviceListBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitle btMain;

  @NonNull
  public final ImageView editAddressClear;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView noCarserviceText;

  @NonNull
  public final ConstraintLayout noCarserviceView;

  @NonNull
  public final ImageView noNetImg;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final SmartRefreshLayout srlMain;

  @NonNull
  public final TextView tvCarTypeSelect;

  @NonNull
  public final TextView tvCitySelect;

  @NonNull
  public final TextView tvTagTypeSelect;

  /**
   * Argument order must match what the subclass passes. editAddressClear and noNetImg are both
   * ImageViews, and the four TextView parameters share a type, so a swap among them compiles but
   * binds the wrong view.
   */
  protected ActivityCarserviceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseTitle btMain, ImageView editAddressClear, EditText etSearch,
      TextView noCarserviceText, ConstraintLayout noCarserviceView, ImageView noNetImg,
      RecyclerView rvMain, SmartRefreshLayout srlMain, TextView tvCarTypeSelect,
      TextView tvCitySelect, TextView tvTagTypeSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btMain = btMain;
    this.editAddressClear = editAddressClear;
    this.etSearch = etSearch;
    this.noCarserviceText = noCarserviceText;
    this.noCarserviceView = noCarserviceView;
    this.noNetImg = noNetImg;
    this.rvMain = rvMain;
    this.srlMain = srlMain;
    this.tvCarTypeSelect = tvCarTypeSelect;
    this.tvCitySelect = tvCitySelect;
    this.tvTagTypeSelect = tvTagTypeSelect;
  }

  @NonNull
  public static ActivityCarserviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards using the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarserviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root still provides layout parameters for the inflated root view;
    // with true, the view is also added to root.
    return ViewDataBinding.<ActivityCarserviceListBinding>inflateInternal(inflater, R.layout.activity_carservice_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarserviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarserviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the caller receives a detached view. It must
    // attach binding.getRoot() itself, as an activity does with setContentView.
    return ViewDataBinding.<ActivityCarserviceListBinding>inflateInternal(inflater, R.layout.activity_carservice_list, null, false, component);
  }

  public static ActivityCarserviceListBinding bind(@NonNull View view) {
    // Binds an existing view, which must be the root of the activity_carservice_list layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarserviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for view belongs to another layout's
    // type.
    return (ActivityCarserviceListBinding)bind(component, view, R.layout.activity_carservice_list);
  }
}
