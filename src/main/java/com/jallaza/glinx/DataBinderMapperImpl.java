/*
 * Resolves Android data binding requests for this app module. Given an inflated root view and its
 * layout resource id, it picks and builds the matching binding class. It also answers two reverse
 * lookups: from a view tag string to a layout id, and from a small binding-variable id to its
 * name. Layout resource ids are first folded into a dense local number from 1 to 48 through a
 * static sparse table, and that number drives a switch whose every branch checks the root view's
 * tag before constructing the binding. The tag-to-layout and id-to-name tables live in two nested
 * holder classes, each filled once in a static block and only read afterwards. Layouts this mapper
 * does not know produce null or 0, and two further mappers are returned as dependencies for the
 * caller to consult.
 */
package com.jallaza.glinx;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.databinding.ActivityBindingAccountBindingImpl;
import com.jallaza.glinx.databinding.ActivityCarDetailBindingImpl;
import com.jallaza.glinx.databinding.ActivityCarListBindingImpl;
import com.jallaza.glinx.databinding.ActivityCarMapBindingImpl;
import com.jallaza.glinx.databinding.ActivityCarserviceDetailBindingImpl;
import com.jallaza.glinx.databinding.ActivityCarserviceListBindingImpl;
import com.jallaza.glinx.databinding.ActivityDriversAuthenticationBindingImpl;
import com.jallaza.glinx.databinding.ActivityHistoryActivitytsBindingImpl;
import com.jallaza.glinx.databinding.ActivityNoticeListBindingImpl;
import com.jallaza.glinx.databinding.ActivityPostingBindingImpl;
import com.jallaza.glinx.databinding.ActivityPostingVideoBindingImpl;
import com.jallaza.glinx.databinding.ActivityQrcodeBindingImpl;
import com.jallaza.glinx.databinding.ActivityRecordVideoBindingImpl;
import com.jallaza.glinx.databinding.ActivityResultBindingImpl;
import com.jallaza.glinx.databinding.DialogCustomerServiceBindingImpl;
import com.jallaza.glinx.databinding.DialogPostsSelectBindingImpl;
import com.jallaza.glinx.databinding.DialogUpdateBindingImpl;
import com.jallaza.glinx.databinding.FragmentActivitiesBindingImpl;
import com.jallaza.glinx.databinding.FragmentActivityListBindingImpl;
import com.jallaza.glinx.databinding.FragmentCarServiceBindingImpl;
import com.jallaza.glinx.databinding.FragmentMineBindingImpl;
import com.jallaza.glinx.databinding.HomeInfoGridCardBindingImpl;
import com.jallaza.glinx.databinding.ItemActivityBindingImpl;
import com.jallaza.glinx.databinding.ItemActivityEmptyBindingImpl;
import com.jallaza.glinx.databinding.ItemCameraCardBindingImpl;
import com.jallaza.glinx.databinding.ItemCarDetailNomoreBindingImpl;
import com.jallaza.glinx.databinding.ItemCarDetailTitleBindingImpl;
import com.jallaza.glinx.databinding.ItemCarListCarInfoBindingImpl;
import com.jallaza.glinx.databinding.ItemCarserviceBindingImpl;
import com.jallaza.glinx.databinding.ItemDriversAuthorizationBindingImpl;
import com.jallaza.glinx.databinding.ItemEmptyBindingImpl;
import com.jallaza.glinx.databinding.ItemErrorVideoBindingImpl;
import com.jallaza.glinx.databinding.ItemGridCardBindingImpl;
import com.jallaza.glinx.databinding.ItemHistoryVideoBindingImpl;
import com.jallaza.glinx.databinding.ItemMyCardBindingImpl;
import com.jallaza.glinx.databinding.ItemMyserviceBindingImpl;
import com.jallaza.glinx.databinding.ItemNoticeAssistBindingImpl;
import com.jallaza.glinx.databinding.ItemNoticeCenterBindingImpl;
import com.jallaza.glinx.databinding.ItemNoticeCircleBindingImpl;
import com.jallaza.glinx.databinding.ItemNoticeSystemBindingImpl;
import com.jallaza.glinx.databinding.ItemPostingMediaBindingImpl;
import com.jallaza.glinx.databinding.ItemSearchAssociateBindingImpl;
import com.jallaza.glinx.databinding.ItemSearchBbsResultBindingImpl;
import com.jallaza.glinx.databinding.ItemSearchResultBindingImpl;
import com.jallaza.glinx.databinding.ItemSearchUserResultBindingImpl;
import com.jallaza.glinx.databinding.LayoutCarserviceListbottomBindingImpl;
import com.jallaza.glinx.databinding.ToastCheckPrivacyBindingImpl;
import com.jallaza.glinx.databinding.WidgetCarServiceEntranceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no instance state: every table is static and filled during class or holder initialization,
 * so any number of instances share the same read-only data. The local layout numbers below start
 * at 1 rather than 0 because 0 is what the sparse lookup returns for an absent key, and
 * getDataBinder relies on that to tell an unknown layout from a known one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * First of 48 local layout numbers, which run from 1 through 48 without gaps. Each must appear
   * exactly once as a value in INTERNAL_LAYOUT_ID_LOOKUP and once as a switch case. Otherwise the
   * layout would never reach its branch, or its branch would be unreachable.
   */
  private static final int LAYOUT_ACTIVITYBINDINGACCOUNT = 1;

  private static final int LAYOUT_ACTIVITYCARDETAIL = 2;

  private static final int LAYOUT_ACTIVITYCARLIST = 3;

  private static final int LAYOUT_ACTIVITYCARMAP = 4;

  private static final int LAYOUT_ACTIVITYCARSERVICEDETAIL = 5;

  private static final int LAYOUT_ACTIVITYCARSERVICELIST = 6;

  private static final int LAYOUT_ACTIVITYDRIVERSAUTHENTICATION = 7;

  private static final int LAYOUT_ACTIVITYHISTORYACTIVITYTS = 8;

  private static final int LAYOUT_ACTIVITYNOTICELIST = 9;

  private static final int LAYOUT_ACTIVITYPOSTING = 10;

  private static final int LAYOUT_ACTIVITYPOSTINGVIDEO = 11;

  private static final int LAYOUT_ACTIVITYQRCODE = 12;

  private static final int LAYOUT_ACTIVITYRECORDVIDEO = 13;

  private static final int LAYOUT_ACTIVITYRESULT = 14;

  private static final int LAYOUT_DIALOGCUSTOMERSERVICE = 15;

  private static final int LAYOUT_DIALOGPOSTSSELECT = 16;

  private static final int LAYOUT_DIALOGUPDATE = 17;

  private static final int LAYOUT_FRAGMENTACTIVITIES = 18;

  private static final int LAYOUT_FRAGMENTACTIVITYLIST = 19;

  private static final int LAYOUT_FRAGMENTCARSERVICE = 20;

  private static final int LAYOUT_FRAGMENTMINE = 21;

  private static final int LAYOUT_HOMEINFOGRIDCARD = 22;

  private static final int LAYOUT_ITEMACTIVITY = 23;

  private static final int LAYOUT_ITEMACTIVITYEMPTY = 24;

  private static final int LAYOUT_ITEMCAMERACARD = 25;

  private static final int LAYOUT_ITEMCARDETAILNOMORE = 26;

  private static final int LAYOUT_ITEMCARDETAILTITLE = 27;

  private static final int LAYOUT_ITEMCARLISTCARINFO = 28;

  private static final int LAYOUT_ITEMCARSERVICE = 29;

  private static final int LAYOUT_ITEMDRIVERSAUTHORIZATION = 30;

  private static final int LAYOUT_ITEMEMPTY = 31;

  private static final int LAYOUT_ITEMERRORVIDEO = 32;

  private static final int LAYOUT_ITEMGRIDCARD = 33;

  private static final int LAYOUT_ITEMHISTORYVIDEO = 34;

  private static final int LAYOUT_ITEMMYCARD = 35;

  private static final int LAYOUT_ITEMMYSERVICE = 36;

  private static final int LAYOUT_ITEMNOTICEASSIST = 37;

  private static final int LAYOUT_ITEMNOTICECENTER = 38;

  private static final int LAYOUT_ITEMNOTICECIRCLE = 39;

  private static final int LAYOUT_ITEMNOTICESYSTEM = 40;

  private static final int LAYOUT_ITEMPOSTINGMEDIA = 41;

  private static final int LAYOUT_ITEMSEARCHASSOCIATE = 42;

  private static final int LAYOUT_ITEMSEARCHBBSRESULT = 43;

  private static final int LAYOUT_ITEMSEARCHRESULT = 44;

  private static final int LAYOUT_ITEMSEARCHUSERRESULT = 45;

  private static final int LAYOUT_LAYOUTCARSERVICELISTBOTTOM = 46;

  private static final int LAYOUT_TOASTCHECKPRIVACY = 47;

  /**
   * Last local number. Adding a layout means adding a new constant, a new put in the static block
   * below, a new switch case in getDataBinder and a new tag entry in InnerLayoutIdLookup, all kept
   * in step.
   */
  private static final int LAYOUT_WIDGETCARSERVICEENTRANCE = 48;

  /**
   * Maps a layout resource id to its local number. SparseIntArray keeps its keys sorted and its
   * get returns 0 for a missing key. Because every local number is at least 1, a result of 0 means
   * only that the layout is not handled here. The initial capacity of 48 equals the number of puts
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

  static {
    // Runs in the class static initializer, so the table is complete before any method of this
    // class can read it. If two puts ever used the same resource id, the later one would silently
    // replace the earlier mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_binding_account, LAYOUT_ACTIVITYBINDINGACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_detail, LAYOUT_ACTIVITYCARDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_list, LAYOUT_ACTIVITYCARLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_map, LAYOUT_ACTIVITYCARMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_carservice_detail, LAYOUT_ACTIVITYCARSERVICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_carservice_list, LAYOUT_ACTIVITYCARSERVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drivers_authentication, LAYOUT_ACTIVITYDRIVERSAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_activityts, LAYOUT_ACTIVITYHISTORYACTIVITYTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_list, LAYOUT_ACTIVITYNOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_posting, LAYOUT_ACTIVITYPOSTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_posting_video, LAYOUT_ACTIVITYPOSTINGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcode, LAYOUT_ACTIVITYQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_record_video, LAYOUT_ACTIVITYRECORDVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_customer_service, LAYOUT_DIALOGCUSTOMERSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_posts_select, LAYOUT_DIALOGPOSTSSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activities, LAYOUT_FRAGMENTACTIVITIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activity_list, LAYOUT_FRAGMENTACTIVITYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_service, LAYOUT_FRAGMENTCARSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_info_grid_card, LAYOUT_HOMEINFOGRIDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity, LAYOUT_ITEMACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_empty, LAYOUT_ITEMACTIVITYEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_camera_card, LAYOUT_ITEMCAMERACARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_detail_nomore, LAYOUT_ITEMCARDETAILNOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_detail_title, LAYOUT_ITEMCARDETAILTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_list_car_info, LAYOUT_ITEMCARLISTCARINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_carservice, LAYOUT_ITEMCARSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drivers_authorization, LAYOUT_ITEMDRIVERSAUTHORIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty, LAYOUT_ITEMEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_error_video, LAYOUT_ITEMERRORVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_card, LAYOUT_ITEMGRIDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_video, LAYOUT_ITEMHISTORYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_card, LAYOUT_ITEMMYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_myservice, LAYOUT_ITEMMYSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice_assist, LAYOUT_ITEMNOTICEASSIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice_center, LAYOUT_ITEMNOTICECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice_circle, LAYOUT_ITEMNOTICECIRCLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice_system, LAYOUT_ITEMNOTICESYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_posting_media, LAYOUT_ITEMPOSTINGMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_associate, LAYOUT_ITEMSEARCHASSOCIATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_bbs_result, LAYOUT_ITEMSEARCHBBSRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result, LAYOUT_ITEMSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_user_result, LAYOUT_ITEMSEARCHUSERRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_carservice_listbottom, LAYOUT_LAYOUTCARSERVICELISTBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toast_check_privacy, LAYOUT_TOASTCHECKPRIVACY);
    // With this put the table holds 48 entries, one for each local number from 1 to 48, matching
    // the capacity it was created with.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_car_service_entrance, LAYOUT_WIDGETCARSERVICEENTRANCE);
  }

  /**
   * Builds the binding for a layout with a single root view. It translates layoutId to its local
   * number and returns null if that number is 0. Otherwise it requires a non-null tag on the view
   * and picks the switch case. Example: for R.layout.item_empty the table gives 31, and the
   * LAYOUT_ITEMEMPTY case compares the tag with "layout/item_empty_0". On a match it returns a new
   * ItemEmptyBindingImpl built from the same component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table yields 0, so an unrelated layout goes straight to the final null
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The table never holds 0 or a negative value, so a positive result is the same as asking
    // whether the key exists.
    if(localizedLayoutId > 0) {
      // The tag is only read for known layouts. A view with no tag, passed with an unknown
      // layoutId, still gets a quiet null rather than an exception.
      final Object tag = view.getTag();
      // A missing tag on a known layout raises a plain RuntimeException. This is kept apart from
      // the IllegalArgumentException thrown inside the switch for a tag that is present but does
      // not match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag with one fixed string using equals,
      // construct the binding on a match, and otherwise throw IllegalArgumentException naming the
      // layout and echoing the received tag. No case falls through to the next, because each one
      // ends in either a return or a throw.
      switch(localizedLayoutId) {
        // Case labels use the named constants, so the value 1 that the table stored for
        // R.layout.activity_binding_account lands here.
        case  LAYOUT_ACTIVITYBINDINGACCOUNT: {
          // The constant string sits on the left of equals, so a tag of any type can be compared
          // without a cast. A tag that is not a String, or a string with another ending such as
          // "layout/activity_binding_account_1", never matches and ends in the exception below.
          if ("layout/activity_binding_account_0".equals(tag)) {
            return new ActivityBindingAccountBindingImpl(component, view);
          }
          // The message appends the tag's string form, which shows which layout the view actually
          // came from when it was passed with the wrong layoutId.
          throw new IllegalArgumentException("The tag for activity_binding_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARDETAIL: {
          if ("layout/activity_car_detail_0".equals(tag)) {
            return new ActivityCarDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARLIST: {
          if ("layout/activity_car_list_0".equals(tag)) {
            return new ActivityCarListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARMAP: {
          if ("layout/activity_car_map_0".equals(tag)) {
            return new ActivityCarMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARSERVICEDETAIL: {
          if ("layout/activity_carservice_detail_0".equals(tag)) {
            return new ActivityCarserviceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_carservice_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARSERVICELIST: {
          if ("layout/activity_carservice_list_0".equals(tag)) {
            return new ActivityCarserviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_carservice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRIVERSAUTHENTICATION: {
          if ("layout/activity_drivers_authentication_0".equals(tag)) {
            return new ActivityDriversAuthenticationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drivers_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYACTIVITYTS: {
          if ("layout/activity_history_activityts_0".equals(tag)) {
            return new ActivityHistoryActivitytsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_activityts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTICELIST: {
          if ("layout/activity_notice_list_0".equals(tag)) {
            return new ActivityNoticeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTING: {
          if ("layout/activity_posting_0".equals(tag)) {
            return new ActivityPostingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_posting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTINGVIDEO: {
          if ("layout/activity_posting_video_0".equals(tag)) {
            return new ActivityPostingVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_posting_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODE: {
          if ("layout/activity_qrcode_0".equals(tag)) {
            return new ActivityQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDVIDEO: {
          if ("layout/activity_record_video_0".equals(tag)) {
            return new ActivityRecordVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_record_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESULT: {
          if ("layout/activity_result_0".equals(tag)) {
            return new ActivityResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOMERSERVICE: {
          if ("layout/dialog_customer_service_0".equals(tag)) {
            return new DialogCustomerServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_customer_service is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPOSTSSELECT: {
          if ("layout/dialog_posts_select_0".equals(tag)) {
            return new DialogPostsSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_posts_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPDATE: {
          if ("layout/dialog_update_0".equals(tag)) {
            return new DialogUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVITIES: {
          if ("layout/fragment_activities_0".equals(tag)) {
            return new FragmentActivitiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activities is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVITYLIST: {
          if ("layout/fragment_activity_list_0".equals(tag)) {
            return new FragmentActivityListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activity_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARSERVICE: {
          if ("layout/fragment_car_service_0".equals(tag)) {
            return new FragmentCarServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        // The cases are sorted by layout name, in the same order as the constants and both tables,
        // so a case's position matches its local number. The switch itself does not depend on that
        // order.
        case  LAYOUT_HOMEINFOGRIDCARD: {
          if ("layout/home_info_grid_card_0".equals(tag)) {
            return new HomeInfoGridCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_info_grid_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITY: {
          if ("layout/item_activity_0".equals(tag)) {
            return new ItemActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYEMPTY: {
          if ("layout/item_activity_empty_0".equals(tag)) {
            return new ItemActivityEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCAMERACARD: {
          if ("layout/item_camera_card_0".equals(tag)) {
            return new ItemCameraCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_camera_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDETAILNOMORE: {
          if ("layout/item_car_detail_nomore_0".equals(tag)) {
            return new ItemCarDetailNomoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_detail_nomore is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDETAILTITLE: {
          if ("layout/item_car_detail_title_0".equals(tag)) {
            return new ItemCarDetailTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_detail_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARLISTCARINFO: {
          if ("layout/item_car_list_car_info_0".equals(tag)) {
            return new ItemCarListCarInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_list_car_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARSERVICE: {
          if ("layout/item_carservice_0".equals(tag)) {
            return new ItemCarserviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_carservice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRIVERSAUTHORIZATION: {
          if ("layout/item_drivers_authorization_0".equals(tag)) {
            return new ItemDriversAuthorizationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_drivers_authorization is invalid. Received: " + tag);
        }
        // With layoutId R.layout.item_empty and tag "layout/item_empty_0", the table gives 31 and
        // this branch returns the binding. With the same id but the tag "layout/item_grid_card_0",
        // the same branch throws, even though that tag names another layout this mapper knows.
        case  LAYOUT_ITEMEMPTY: {
          if ("layout/item_empty_0".equals(tag)) {
            return new ItemEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMERRORVIDEO: {
          if ("layout/item_error_video_0".equals(tag)) {
            return new ItemErrorVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_error_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDCARD: {
          if ("layout/item_grid_card_0".equals(tag)) {
            return new ItemGridCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYVIDEO: {
          if ("layout/item_history_video_0".equals(tag)) {
            return new ItemHistoryVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYCARD: {
          if ("layout/item_my_card_0".equals(tag)) {
            return new ItemMyCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYSERVICE: {
          if ("layout/item_myservice_0".equals(tag)) {
            return new ItemMyserviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_myservice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICEASSIST: {
          if ("layout/item_notice_assist_0".equals(tag)) {
            return new ItemNoticeAssistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_assist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICECENTER: {
          if ("layout/item_notice_center_0".equals(tag)) {
            return new ItemNoticeCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICECIRCLE: {
          if ("layout/item_notice_circle_0".equals(tag)) {
            return new ItemNoticeCircleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_circle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTICESYSTEM: {
          if ("layout/item_notice_system_0".equals(tag)) {
            return new ItemNoticeSystemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notice_system is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTINGMEDIA: {
          if ("layout/item_posting_media_0".equals(tag)) {
            return new ItemPostingMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_posting_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHASSOCIATE: {
          if ("layout/item_search_associate_0".equals(tag)) {
            return new ItemSearchAssociateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_associate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHBBSRESULT: {
          if ("layout/item_search_bbs_result_0".equals(tag)) {
            return new ItemSearchBbsResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_bbs_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRESULT: {
          if ("layout/item_search_result_0".equals(tag)) {
            return new ItemSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHUSERRESULT: {
          if ("layout/item_search_user_result_0".equals(tag)) {
            return new ItemSearchUserResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_user_result is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARSERVICELISTBOTTOM: {
          if ("layout/layout_carservice_listbottom_0".equals(tag)) {
            return new LayoutCarserviceListbottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_carservice_listbottom is invalid. Received: " + tag);
        }
        case  LAYOUT_TOASTCHECKPRIVACY: {
          if ("layout/toast_check_privacy_0".equals(tag)) {
            return new ToastCheckPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toast_check_privacy is invalid. Received: " + tag);
        }
        // Last branch. The switch has no default, and every value stored in
        // INTERNAL_LAYOUT_ID_LOOKUP has a case, so a known layout always either returns a binding
        // or throws before reaching the code after the switch.
        case  LAYOUT_WIDGETCARSERVICEENTRANCE: {
          if ("layout/widget_car_service_entrance_0".equals(tag)) {
            return new WidgetCarServiceEntranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_car_service_entrance is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the table. The null tells the caller that this mapper
    // does not handle the layout.
    return null;
  }

  /**
   * Variant for a layout whose root arrives as several views. It returns null when the array is
   * null or empty. For a layout known to this mapper it reads the tag of the first element and
   * throws if that tag is null. No other branch follows, so every call that does not throw returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The same translation as in the single-view method: 0 means the layout is unknown and the tag
    // is never read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined. The length check guards against an empty array but not against
      // a null first element, which would fail here when getTag is called.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Shared exit for the unknown-layout path and for a known layout whose first view carries a
    // tag.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: it turns a tag string into a layout resource id,
   * and returns 0 for a null tag or a tag not in the table. Example: "layout/item_grid_card_0"
   * yields R.layout.item_grid_card, while "layout/item_grid_card" without the suffix yields 0.
   * Both methods use the same 48 strings, so a tag this method resolves always passes
   * getDataBinder's tag check for the id it returns.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered without touching the map, so the holder class is not initialized for
    // such a call.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys here initializes InnerLayoutIdLookup and builds its map on the
    // first non-null lookup. Java runs class initialization once and makes other threads wait for
    // it, so concurrent first calls all see the fully built map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map stores boxed Integer values. Checking for null before unboxing turns an unknown tag
    // into 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a small binding-variable id from InnerBrLookup; for example, 2
   * gives "item" and 5 gives "payOrder". SparseArray.get returns null for a missing key, so any id
   * outside 0 to 5 yields null. Unlike getLayoutId, this method applies no default value.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one depends on, in a fixed order: the AndroidX base adapters mapper
   * first, then a second module's mapper. Each call creates a fresh list and fresh mapper
   * instances, and the initial capacity of 2 matches the two additions.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanrotor.gpaysdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the binding-variable names, kept in its own class so the table is built only when
   * convertBrIdToString first reads it. The ids are dense from 0 to 5, and the capacity of 6
   * matches the six entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // The keys are the ints passed to convertBrIdToString. The order of these puts does not
      // matter, because SparseArray keeps its keys sorted whatever order they are added in.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "item");
      sKeys.put(3, "orderInfo");
      sKeys.put(4, "orderStatus");
      sKeys.put(5, "payOrder");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId. Its keys are exactly the tag strings
   * the switch in getDataBinder compares against. A layout added in one place must be added in the
   * other, or getLayoutId and getDataBinder would disagree about whether the layout is known.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The key is the full tag string, prefix and suffix included, so a lookup matches only on
     * exact string equality.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(48);

    static {
      // The values are resource ids from R.layout, not the local numbers 1 to 48, so the result of
      // getLayoutId can be passed straight back to getDataBinder as its layoutId.
      sKeys.put("layout/activity_binding_account_0", R.layout.activity_binding_account);
      sKeys.put("layout/activity_car_detail_0", R.layout.activity_car_detail);
      sKeys.put("layout/activity_car_list_0", R.layout.activity_car_list);
      sKeys.put("layout/activity_car_map_0", R.layout.activity_car_map);
      sKeys.put("layout/activity_carservice_detail_0", R.layout.activity_carservice_detail);
      sKeys.put("layout/activity_carservice_list_0", R.layout.activity_carservice_list);
      sKeys.put("layout/activity_drivers_authentication_0", R.layout.activity_drivers_authentication);
      sKeys.put("layout/activity_history_activityts_0", R.layout.activity_history_activityts);
      sKeys.put("layout/activity_notice_list_0", R.layout.activity_notice_list);
      sKeys.put("layout/activity_posting_0", R.layout.activity_posting);
      sKeys.put("layout/activity_posting_video_0", R.layout.activity_posting_video);
      sKeys.put("layout/activity_qrcode_0", R.layout.activity_qrcode);
      sKeys.put("layout/activity_record_video_0", R.layout.activity_record_video);
      sKeys.put("layout/activity_result_0", R.layout.activity_result);
      sKeys.put("layout/dialog_customer_service_0", R.layout.dialog_customer_service);
      sKeys.put("layout/dialog_posts_select_0", R.layout.dialog_posts_select);
      sKeys.put("layout/dialog_update_0", R.layout.dialog_update);
      sKeys.put("layout/fragment_activities_0", R.layout.fragment_activities);
      sKeys.put("layout/fragment_activity_list_0", R.layout.fragment_activity_list);
      sKeys.put("layout/fragment_car_service_0", R.layout.fragment_car_service);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/home_info_grid_card_0", R.layout.home_info_grid_card);
      sKeys.put("layout/item_activity_0", R.layout.item_activity);
      sKeys.put("layout/item_activity_empty_0", R.layout.item_activity_empty);
      sKeys.put("layout/item_camera_card_0", R.layout.item_camera_card);
      sKeys.put("layout/item_car_detail_nomore_0", R.layout.item_car_detail_nomore);
      sKeys.put("layout/item_car_detail_title_0", R.layout.item_car_detail_title);
      sKeys.put("layout/item_car_list_car_info_0", R.layout.item_car_list_car_info);
      sKeys.put("layout/item_carservice_0", R.layout.item_carservice);
      sKeys.put("layout/item_drivers_authorization_0", R.layout.item_drivers_authorization);
      sKeys.put("layout/item_empty_0", R.layout.item_empty);
      sKeys.put("layout/item_error_video_0", R.layout.item_error_video);
      sKeys.put("layout/item_grid_card_0", R.layout.item_grid_card);
      sKeys.put("layout/item_history_video_0", R.layout.item_history_video);
      sKeys.put("layout/item_my_card_0", R.layout.item_my_card);
      sKeys.put("layout/item_myservice_0", R.layout.item_myservice);
      sKeys.put("layout/item_notice_assist_0", R.layout.item_notice_assist);
      sKeys.put("layout/item_notice_center_0", R.layout.item_notice_center);
      sKeys.put("layout/item_notice_circle_0", R.layout.item_notice_circle);
      sKeys.put("layout/item_notice_system_0", R.layout.item_notice_system);
      sKeys.put("layout/item_posting_media_0", R.layout.item_posting_media);
      sKeys.put("layout/item_search_associate_0", R.layout.item_search_associate);
      sKeys.put("layout/item_search_bbs_result_0", R.layout.item_search_bbs_result);
      sKeys.put("layout/item_search_result_0", R.layout.item_search_result);
      sKeys.put("layout/item_search_user_result_0", R.layout.item_search_user_result);
      sKeys.put("layout/layout_carservice_listbottom_0", R.layout.layout_carservice_listbottom);
      sKeys.put("layout/toast_check_privacy_0", R.layout.toast_check_privacy);
      // Final entry. The map now holds 48 keys, the same count as INTERNAL_LAYOUT_ID_LOOKUP
      // entries and switch cases.
      sKeys.put("layout/widget_car_service_entrance_0", R.layout.widget_car_service_entrance);
    }
  }
}
