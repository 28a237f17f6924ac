/*
 * Exposes typed, final references to the three views of the item_search_result layout and the
 * static ways to create or attach its binding. Overloads without a component supply
 * DataBindingUtil's default component and forward to the deprecated ones. Those pass
 * R.layout.item_search_result to inflateInternal or to the base bind and cast the result. Only the
 * protected constructor assigns the fields, after the base constructor has run.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed view holder for the item_search_result layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView searchResultItemIv;

  @NonNull
  public final LinearLayout searchResultItemLv;

  @NonNull
  public final TextView searchResultItemTv;

  protected ItemSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView searchResultItemIv, LinearLayout searchResultItemLv, TextView searchResultItemTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchResultItemIv = searchResultItemIv;
    this.searchResultItemLv = searchResultItemLv;
    this.searchResultItemTv = searchResultItemTv;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchResultBinding>inflateInternal(inflater, R.layout.item_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root unattached and without parent-derived
    // layout parameters.
    return ViewDataBinding.<ItemSearchResultBinding>inflateInternal(inflater, R.layout.item_search_result, null, false, component);
  }

  public static ItemSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is given this layout id and its result is cast to this type, so view should be
    // the root of an item_search_result layout.
    return (ItemSearchResultBinding)bind(component, view, R.layout.item_search_result);
  }
}
