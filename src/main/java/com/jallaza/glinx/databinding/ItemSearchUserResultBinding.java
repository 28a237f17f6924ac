/*
 * Gives callers typed, final references to the five views of the item_search_user_result layout
 * and the static ways to create or attach its binding. Overloads without a component supply
 * DataBindingUtil's default component and forward to the deprecated ones. Those pass
 * R.layout.item_search_user_result to inflateInternal or the base bind and cast the result. The
 * fields are assigned only in the protected constructor, after the base constructor returns.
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
 * Typed view holder for the item_search_user_result layout; it declares no variables, only the
 * views its callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemSearchUserResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView searchResultItemFansTv;

  @NonNull
  public final ImageView searchResultItemIv;

  @NonNull
  public final LinearLayout searchResultItemLv;

  @NonNull
  public final ImageView searchResultItemOfficialIv;

  @NonNull
  public final TextView searchResultItemTitleTv;

  /**
   * The subclass must follow this parameter order: fans text, image, container, official image,
   * title text. This is not the layout's slot order, and the two ImageViews and two TextViews are
   * not adjacent.
   */
  protected ItemSearchUserResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView searchResultItemFansTv, ImageView searchResultItemIv,
      LinearLayout searchResultItemLv, ImageView searchResultItemOfficialIv,
      TextView searchResultItemTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchResultItemFansTv = searchResultItemFansTv;
    this.searchResultItemIv = searchResultItemIv;
    this.searchResultItemLv = searchResultItemLv;
    this.searchResultItemOfficialIv = searchResultItemOfficialIv;
    this.searchResultItemTitleTv = searchResultItemTitleTv;
  }

  @NonNull
  public static ItemSearchUserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is false, the parent only supplies layout parameters;
    // the inflated root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchUserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchUserResultBinding>inflateInternal(inflater, R.layout.item_search_user_result, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchUserResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchUserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the root unattached and with no layout parameters derived
    // from a parent.
    return ViewDataBinding.<ItemSearchUserResultBinding>inflateInternal(inflater, R.layout.item_search_user_result, null, false, component);
  }

  public static ItemSearchUserResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchUserResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind receives this layout id and the result is cast, so view is expected to be the
    // root of an item_search_user_result layout.
    return (ItemSearchUserResultBinding)bind(component, view, R.layout.item_search_user_result);
  }
}
