/*
 * Inflates or wraps the item_my_card layout and exposes eight of its views as final fields: seven
 * TextViews and one ImageView. The Impl subclass finds these views by id and passes them to the
 * protected constructor, which only stores them. The static inflate and bind overloads pick the
 * layout through R.layout.item_my_card. They supply DataBindingUtil's default component when none
 * is passed.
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
 * Typed view holder for the item_my_card layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemMyCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView authenticated;

  @NonNull
  public final TextView bindingText;

  @NonNull
  public final TextView brandSeriesTv;

  @NonNull
  public final TextView carUnbind;

  /**
   * The only ImageView among the exposed views; all the others are TextViews.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView notAuthenticated;

  @NonNull
  public final TextView vehPlateTV;

  @NonNull
  public final TextView vinTv;

  /**
   * Parameters follow alphabetical order of name, not layout order; the Impl maps its id-ordered
   * array onto them, so adding a view means changing both lists.
   */
  protected ItemMyCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authenticated, TextView bindingText, TextView brandSeriesTv, TextView carUnbind,
      ImageView imageView, TextView notAuthenticated, TextView vehPlateTV, TextView vinTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authenticated = authenticated;
    this.bindingText = bindingText;
    this.brandSeriesTv = brandSeriesTv;
    this.carUnbind = carUnbind;
    this.imageView = imageView;
    this.notAuthenticated = notAuthenticated;
    this.vehPlateTV = vehPlateTV;
    this.vinTv = vinTv;
  }

  @NonNull
  public static ItemMyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false lets root supply only layout parameters while the caller adds the view,
    // as list adapters do.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMyCardBinding>inflateInternal(inflater, R.layout.item_my_card, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false yields a detached view that has no parent layout parameters.
    return ViewDataBinding.<ItemMyCardBinding>inflateInternal(inflater, R.layout.item_my_card, null, false, component);
  }

  public static ItemMyCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view inflated from item_my_card; the cast expects the lookup by that layout id
    // to give this type.
    return (ItemMyCardBinding)bind(component, view, R.layout.item_my_card);
  }
}
