/*
 * Lets the user pick an installed map app and starts navigation to a destination in it.
 * showMapPicker checks four map packages and collects a display label for each one installed. With
 * none it shows a toast, with exactly one it navigates at once, and with more it opens a bottom
 * popup listing them. startNavigation takes one of those labels and matches it against the same
 * four literals to build an app-specific URI intent, so the labels in both methods must stay
 * identical. Latitude and longitude stay strings and are concatenated into the URIs unchanged.
 */
package com.sdk.charge.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.charge.R;
import com.sdk.charge.adapter.MapPopAdapter;
import com.sdk.charge.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航工具类
 */
public class NavigationUtils {
    /**
     * 显示地图选择对话框,
     * 基本实现思路:通过获取当前系统安装地图软件的情况动态显示可供选择的导航地图
     *
     * @param activity  Context上下文对象
     * @param latitude  目的地的纬度
     * @param longitude 目的地的经度
     * @param parent    弹窗的锚点View
     */
    public static void showMapPicker(final Activity activity, final String latitude, final String longitude, View parent) {
        // Each check looks up one package by name, and the order of the four checks sets the order
        // of the entries in the popup list.
        boolean tencentMapExist = PackageUtils.isPackageInstalled(activity, "com.tencent.map");
        boolean autoNavExist = PackageUtils.isPackageInstalled(activity, "com.autonavi.minimap");
        boolean googleNavExist = PackageUtils.isPackageInstalled(activity, "com.google.android.apps.maps");
        boolean baiduNavExist = PackageUtils.isPackageInstalled(activity, "com.baidu.BaiduMap");
        // Holds display labels, not package names, because startNavigation dispatches on these
        // exact strings.
        final List<String> mapList = new ArrayList<String>();
        if (tencentMapExist) {
            mapList.add("腾讯导航");
        }
        if (autoNavExist) {
            mapList.add("高德导航");
        }
        if (googleNavExist) {
            mapList.add("谷歌导航");
        }
        if (baiduNavExist) {
            mapList.add("百度导航");
        }
        int size = mapList.size();
        if (size == 0) {
            Toast.makeText(activity, "您尚未安装地图软件", Toast.LENGTH_SHORT).show();
        } else if (size == 1) {
            // With a single match there is nothing to choose, so its label goes straight to
            // startNavigation without showing the popup.
            startNavigation(activity, mapList.get(0), latitude, longitude);
        } else {
            final PopupWindow popupWindow;
            View view = LayoutInflater.from(activity).inflate(R.layout.map_pop_layout, null, false);
            // The focusable flag lets the popup take touches and the back key; its width fills the
            // screen and its height wraps the list.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            NoScrollListView listView = view.findViewById(R.id.nlv_pop);
            TextView cancel = view.findViewById(R.id.tv_pop_cancel);
            listView.setAdapter(new MapPopAdapter(activity, mapList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes mapList directly, which relies on the adapter, built from
                    // this same list, showing rows in mapList order.
                    String mapName = mapList.get(position);
                    popupWindow.dismiss();
                    startNavigation(activity, mapName, latitude, longitude);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // A background drawable is set together with outside-touchable so that a touch outside
            // the popup dismisses it.
            popupWindow.setBackgroundDrawable(new PaintDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the dimming applied after showAtLocation by restoring full alpha and
                    // clearing the dim flag, whichever way the popup closes: item tap, cancel or
                    // outside touch.
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    activity.getWindow().setAttributes(lp);
                }
            });
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Dims the activity window to 0.3 alpha while the popup is up; the dismiss listener
            // above reverses this.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.3f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }


    /**
     * 启动地图APP进行导航
     *
     * @param activity
     * @param name      导航地图名称
     * @param latitude  目的地的纬度
     * @param longitude 目的地的经度
     */
    public static void startNavigation(Activity activity, String name, String latitude, String longitude) {
        String tencentNav = "腾讯导航";
        String autoNav = "高德导航";
        String googleNav = "谷歌导航";
        String baiduNav = "百度导航";
        // Compares against the same labels showMapPicker adds; a name matching none of the four
        // falls through every branch and starts nothing.
        if (tencentNav.equals(name)) {
            // Builds a driving route-plan URI from the current location to "latitude,longitude";
            // only the data is set on the intent, with no package.
            String url = "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&tocoord=" + latitude + "," + longitude + "&referer=YOUR_TENCENT_MAP_KEY";
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else if (autoNav.equals(name)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("androidamap://navi?sourceApplication=" + "chargeapp" + "&lat=" + latitude + "&lon=" + longitude + "&dev=0" + "&style=0"));
            // Pinning the package means only that app can handle the navi URI.
            intent.setPackage("com.autonavi.minimap");
            activity.startActivity(intent);
        } else if (googleNav.equals(name)) {
            String city = "杭州";
            // A fixed city and country text is appended to the query after the coordinates,
            // whatever the destination is.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude + ",+" + city + "+" + "中国");
            Intent googleIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            googleIntent.setPackage("com.google.android.apps.maps");
            activity.startActivity(googleIntent);
        } else if (baiduNav.equals(name)) {
            Intent intent = new Intent();
            // coord_type declares the coordinates as GCJ-02, so the receiving app reads them in
            // that system rather than as raw GPS values.
            intent.setData(Uri.parse("baidumap://map/navi?location=" + latitude + "," + longitude + "&coord_type=gcj02"));
            activity.startActivity(intent);
        }
    }
}
