/*
 * Gives typed access to the two views of the item_search_associate layout, a linear container and
 * its title text. A binding comes from inflating the layout or from binding a view already
 * inflated from it. The overloads without a component use DataBindingUtil's default one and
 * forward to the deprecated overloads. Those pass the layout id to ViewDataBinding, which creates
 * the concrete binding and sets both final fields through the protected constructor.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed view holder for the item_search_associate layout; it declares no variables, only the views
 * its callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemSearchAssociateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout searchAssociateItem;

  @NonNull
  public final TextView searchAssociateItemTitle;

  /**
   * Keeps both views exactly as given; the local field count goes to ViewDataBinding, which uses
   * it for the observable fields the binding may watch.
   */
  protected ItemSearchAssociateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout searchAssociateItem, TextView searchAssociateItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchAssociateItem = searchAssociateItem;
    this.searchAssociateItemTitle = searchAssociateItemTitle;
  }

  @NonNull
  public static ItemSearchAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes parent and attachToRoot through. True adds the root to the parent; false uses the
    // parent only for the root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is how ViewDataBinding picks the concrete binding to build.
    return ViewDataBinding.<ItemSearchAssociateBinding>inflateInternal(inflater, R.layout.item_search_associate, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchAssociateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the root comes back unattached and without parent
    // layout parameters.
    return ViewDataBinding.<ItemSearchAssociateBinding>inflateInternal(inflater, R.layout.item_search_associate, null, false, component);
  }

  public static ItemSearchAssociateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchAssociateBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding by the item_search_associate layout id, so the cast depends on the view
    // coming from that layout.
    return (ItemSearchAssociateBinding)bind(component, view, R.layout.item_search_associate);
  }
}
