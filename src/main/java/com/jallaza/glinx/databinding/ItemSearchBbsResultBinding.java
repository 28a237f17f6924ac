/*
 * Gives callers typed, final references to the six views of the item_search_bbs_result layout and
 * the static ways to create or attach its binding. Each overload without a component fills in
 * DataBindingUtil's default component and forwards to its deprecated twin, which hands
 * R.layout.item_search_bbs_result to inflateInternal. The bind pair does the same through the base
 * bind and casts the result. Only the protected constructor sets the fields, using views the
 * concrete subclass has already located.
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
 * Typed view holder for the item_search_bbs_result layout; it declares no variables, only the views
 * its callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemSearchBbsResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView searchResultBbsHeadItemIv;

  @NonNull
  public final ImageView searchResultItemIv;

  @NonNull
  public final LinearLayout searchResultItemLv;

  @NonNull
  public final TextView searchResultItemNameTv;

  @NonNull
  public final TextView searchResultItemTimeTv;

  @NonNull
  public final TextView searchResultItemTv;

  protected ItemSearchBbsResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView searchResultBbsHeadItemIv, ImageView searchResultItemIv,
      LinearLayout searchResultItemLv, TextView searchResultItemNameTv,
      TextView searchResultItemTimeTv, TextView searchResultItemTv) {
    // The base constructor runs before any view field is assigned. The subclass must pass the
    // views in this parameter order, not in the layout's slot order.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchResultBbsHeadItemIv = searchResultBbsHeadItemIv;
    this.searchResultItemIv = searchResultItemIv;
    this.searchResultItemLv = searchResultItemLv;
    this.searchResultItemNameTv = searchResultItemNameTv;
    this.searchResultItemTimeTv = searchResultItemTimeTv;
    this.searchResultItemTv = searchResultItemTv;
  }

  @NonNull
  public static ItemSearchBbsResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the parent only supplies layout parameters and
    // the inflated root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchBbsResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchBbsResultBinding>inflateInternal(inflater, R.layout.item_search_bbs_result, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchBbsResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchBbsResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the root unattached and without layout parameters taken
    // from any parent.
    return ViewDataBinding.<ItemSearchBbsResultBinding>inflateInternal(inflater, R.layout.item_search_bbs_result, null, false, component);
  }

  public static ItemSearchBbsResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchBbsResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is given this layout id and its result is cast, so view should be the root of
    // an item_search_bbs_result layout.
    return (ItemSearchBbsResultBinding)bind(component, view, R.layout.item_search_bbs_result);
  }
}
