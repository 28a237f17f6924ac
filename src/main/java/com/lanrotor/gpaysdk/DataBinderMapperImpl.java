/*
 * Maps this module's layout resources to their generated binding classes for the data-binding
 * runtime. A layout resource id is first turned into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked against the expected layout tag before
 * the matching binding is built. Two nested tables serve the reverse direction, tag string to
 * layout id and variable id to variable name. collectDependencies adds the base adapters mapper so
 * its layouts resolve too.
 */
package com.lanrotor.gpaysdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gpay.databinding.ActivityGpaySdkBinding;
import app.gpay.databinding.ActivityTransferGpaySdkBinding;
import app.gpay.databinding.CheckBoxBinding;
import app.gpay.databinding.IncludeMerchantInfoGpaySdkBinding;
import app.gpay.databinding.IncludeOrderInfoGpaySdkBinding;
import app.gpay.databinding.ItemChannelGirdGpaySdkBinding;
import app.gpay.databinding.ItemChannelGpaySdkBinding;
import app.gpay.databinding.ItemPayBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an unknown key, which
   * getDataBinder treats as not handled.
   */
  private static final int LAYOUT_ACTIVITYGPAYSDK = 1;

  private static final int LAYOUT_ACTIVITYTRANSFERGPAYSDK = 2;

  private static final int LAYOUT_INCLUDEMERCHANTINFOGPAYSDK = 3;

  private static final int LAYOUT_INCLUDEORDERINFOGPAYSDK = 4;

  private static final int LAYOUT_ITEMCHANNELGIRDGPAYSDK = 5;

  private static final int LAYOUT_ITEMCHANNELGPAYSDK = 6;

  private static final int LAYOUT_ITEMCHANNELNEWGPAYSDK = 7;

  private static final int LAYOUT_ITEMCHANNELNEWGPAYSDK2 = 8;

  /**
   * Filled once in the static block below, keyed by layout resource id.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gpay_sdk, LAYOUT_ACTIVITYGPAYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transfer_gpay_sdk, LAYOUT_ACTIVITYTRANSFERGPAYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_merchant_info_gpay_sdk, LAYOUT_INCLUDEMERCHANTINFOGPAYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_order_info_gpay_sdk, LAYOUT_INCLUDEORDERINFOGPAYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_gird_gpay_sdk, LAYOUT_ITEMCHANNELGIRDGPAYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_gpay_sdk, LAYOUT_ITEMCHANNELGPAYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_new_gpay_sdk, LAYOUT_ITEMCHANNELNEWGPAYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel_new_gpay_sdk2, LAYOUT_ITEMCHANNELNEWGPAYSDK2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_channel_gpay_sdk yields 6 and enters the switch, while a layout
    // id not in the table yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the layout root is what selects the binding, so a null tag is an error here
      // rather than a skip.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGPAYSDK: {
          if ("layout/activity_gpay_sdk_0".equals(tag)) {
            return new ActivityGpaySdkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpay_sdk is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSFERGPAYSDK: {
          if ("layout/activity_transfer_gpay_sdk_0".equals(tag)) {
            return new ActivityTransferGpaySdkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transfer_gpay_sdk is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMERCHANTINFOGPAYSDK: {
          if ("layout/include_merchant_info_gpay_sdk_0".equals(tag)) {
            return new IncludeMerchantInfoGpaySdkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_merchant_info_gpay_sdk is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEORDERINFOGPAYSDK: {
          if ("layout/include_order_info_gpay_sdk_0".equals(tag)) {
            return new IncludeOrderInfoGpaySdkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_order_info_gpay_sdk is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHANNELGIRDGPAYSDK: {
          if ("layout/item_channel_gird_gpay_sdk_0".equals(tag)) {
            return new ItemChannelGirdGpaySdkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_channel_gird_gpay_sdk is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHANNELGPAYSDK: {
          if ("layout/item_channel_gpay_sdk_0".equals(tag)) {
            return new ItemChannelGpaySdkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_channel_gpay_sdk is invalid. Received: " + tag);
        }
        // This index builds ItemPayBinding, and the next one builds CheckBoxBinding from a tag
        // under the layout-v17 folder, so the binding class names differ from the layout names in
        // these two cases.
        case  LAYOUT_ITEMCHANNELNEWGPAYSDK: {
          if ("layout/item_channel_new_gpay_sdk_0".equals(tag)) {
            return new ItemPayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_channel_new_gpay_sdk is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHANNELNEWGPAYSDK2: {
          if ("layout-v17/item_channel_new_gpay_sdk2_0".equals(tag)) {
            return new CheckBoxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_channel_new_gpay_sdk2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from the lookup table, leaving them to other mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view form checks the first root's tag but has no cases, so for every layout here
    // it returns null once a tag is present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null or unknown tag, matching the not-found value used by the layout lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 5.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is listed as a dependency so that bindings for its layouts resolve
    // through it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse table of the BR ids, used to turn a variable id back into its name.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "item");
      sKeys.put(3, "orderInfo");
      sKeys.put(4, "orderStatus");
      sKeys.put(5, "payOrder");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, each mapped to its layout
     * resource id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_gpay_sdk_0", R.layout.activity_gpay_sdk);
      sKeys.put("layout/activity_transfer_gpay_sdk_0", R.layout.activity_transfer_gpay_sdk);
      sKeys.put("layout/include_merchant_info_gpay_sdk_0", R.layout.include_merchant_info_gpay_sdk);
      sKeys.put("layout/include_order_info_gpay_sdk_0", R.layout.include_order_info_gpay_sdk);
      sKeys.put("layout/item_channel_gird_gpay_sdk_0", R.layout.item_channel_gird_gpay_sdk);
      sKeys.put("layout/item_channel_gpay_sdk_0", R.layout.item_channel_gpay_sdk);
      sKeys.put("layout/item_channel_new_gpay_sdk_0", R.layout.item_channel_new_gpay_sdk);
      sKeys.put("layout-v17/item_channel_new_gpay_sdk2_0", R.layout.item_channel_new_gpay_sdk2);
    }
  }
}
