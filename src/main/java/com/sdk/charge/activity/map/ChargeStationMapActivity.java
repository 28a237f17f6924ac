/*
 * Shows charging stations on a Baidu map with a draggable station list and a station detail panel,
 * and keeps both in step with the chosen city, sort order and filters. Once location permission is
 * held, startLocation creates the map, district search and cluster manager. The first location fix
 * sets the coordinates and city, starts a district search and loads page 0 of the list through the
 * NearbyStationRequest presenter, whose results arrive in the StationListListener methods. Each
 * district result loads station POIs into the cluster manager as markers and wires marker and
 * cluster clicks, which fetch and fill the detail panel. Sort and filter popups store their
 * choices in shared fields that every later list and map request reads, so paths touching
 * baiduMap, clusterManager or districtSearch depend on startLocation having run first.
 */
package com.sdk.charge.activity.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.activity.charge.ChargeStationDetailActivity;
import com.sdk.charge.activity.charge.ChargingListActivity;
import com.sdk.charge.activity.mine.PersonalCenterActivity;
import com.sdk.charge.adapter.StationListAdapter;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.api.response.event.StationDetailEvent;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.callback2.StationListListener;
import com.sdk.charge.loader.NearbyStationRequest;
import com.sdk.charge.marker.cluster.clustering.Cluster;
import com.sdk.charge.marker.cluster.clustering.ClusterItem;
import com.sdk.charge.marker.cluster.clustering.ClusterManager;
import com.sdk.charge.permission.PermissionCallback;
import com.sdk.charge.permission.PermissionConstants;
import com.sdk.charge.permission.PermissionRequest2;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.ConnectorStatus;
import com.sdk.charge.rpcinterface.response.huilianapi.FastEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.GetStationDetailById;
import com.sdk.charge.rpcinterface.response.huilianapi.SelectPoisByConditions;
import com.sdk.charge.rpcinterface.response.huilianapi.SlowEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.FormatUtils;
import com.sdk.charge.utils.NavigationUtils;
import com.sdk.charge.utils.NumberUtils;
import com.sdk.charge.utils.PermissionUtils2;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.ValidateUtils;
import com.sdk.charge.widget.CircleImage;
import com.sdk.charge.widget.CommonDialog;
import com.sdk.charge.widget.DragUpDownLinearLayout;
import com.sdk.charge.widget.PermissionDialog;
import com.sdk.charge.widget.RangeBarView;
import com.sdk.charge.widget.RegularDetailLayout;
import com.sdk.charge.widget.ShadowRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 充电站地图
 */
public class ChargeStationMapActivity extends BaseActivity2 implements OnGetDistricSearchResultListener,
        DragUpDownLinearLayout.InterceptCallBack, StationListListener {

    private ImageView backButton;
    private CircleImage headImage;
    private ImageView searchButton;
    private LinearLayout cityLayout;
    private TextView cityText;
    private MapView mapView;
    private LinearLayout smartLayout;
    private LinearLayout advancedFilterLayout;
    private TextView sortText;
    private DragUpDownLinearLayout stationListLayout;
    private RegularDetailLayout detailLayout;
    private XRecyclerView stationList;
    private LinearLayout noDataLayout;
    private StationListAdapter stationAdapter;
    /**
     * Built with this activity, which implements the StationListListener callbacks below; every
     * list load, whether first page, load-more or reload after a sort, filter or city change, goes
     * through its loadStations call.
     */
    private NearbyStationRequest presenter;
    private ImageView smartIcon;
    /**
     * Rebuilt from scratch on each tap by showSortPopup, so no popup state survives between
     * openings except what the activity fields hold.
     */
    private PopupWindow smartPopup;
    private ImageView filterIcon;
    private PopupWindow filterPopup;

    // 充电中状态
    private ShadowRelativeLayout chargingLayout;
    private TextView chargingNumText;
    /**
     * Holds the last successful current-order response; only its order count is read, to show or
     * hide the charging banner.
     */
    private ChargeEquipBusinessPolicyEntry policyEntry;

    // 排序方式
    private int sortMode = 0;

    // 电压范围
    private String minVoltage;
    private String maxVoltage;

    /**
     * These filters are sent with every list and POI request; the filter reset button and a city
     * change both set them back to null.
     */
    private String feeFilter;
    private String brandFilter;
    private String parkingType;      // 停车类型：0=地面，1=地库
    private String operatorFilter;
    private String siteFilter;

    // 地图相关
    private BaiduMap baiduMap;
    /**
     * Last status built for an animateMapStatus call; overwritten by each recentring path.
     */
    private MapStatus mapStatus;

    private LocationClient locationClient;
    /**
     * Registered with the location client in startLocation and dropped in stopLocation, after
     * which no further fixes are handled.
     */
    private MyLocationListener locationListener = new MyLocationListener();

    /**
     * Backing list given to the adapter, which adds and clears rows through its own methods.
     */
    private List<StationListEntry> stationEntries = new ArrayList<>();
    /**
     * Stations currently drawn as markers: replaced by a POI response, cut to one entry by
     * showStation and emptied by refreshMap.
     */
    private List<SelectPoisByConditions> selectedPois = new ArrayList<>();
    /**
     * Null until the first location fix; the user marker is only drawn and the locate button only
     * works once it is set.
     */
    private LatLng myLocation;

    // 区域搜索
    private DistrictSearch districtSearch;
    /**
     * Latitude and longitude of the first fix, kept as strings because every request and screen
     * launch takes them as strings; null before any fix.
     */
    private String latitude;
    /**
     * Centre point returned by the last successful district search, passed on when loading POIs.
     */
    private LatLng districtCenter;
    private String longitude;
    /**
     * locatedCity is the city from the location fix and never changes after it; cityName is the
     * city in use, changed by the city picker and by district results. The locate button puts
     * cityName back to locatedCity.
     */
    private String locatedCity;
    private String cityName;

    private boolean locationRequested;
    private boolean locationGranted;

    // 点聚合
    private ClusterManager<StationMarkerItem> clusterManager;
    /**
     * Marker currently shown enlarged; it is shrunk back when another marker is tapped or the
     * detail panel closes.
     */
    private Marker selectedMarker;

    // 详情布局
    private TextView nameText;
    private TextView descText;
    private TextView costText;
    private TextView onSaleText;
    private TextView originalPriceText;
    private TextView distanceText;
    private TextView freeText;
    private TextView busyText;
    private RelativeLayout navigationLayout;

    /**
     * Granting needs no further step here; denial only shows a toast asking the user to open the
     * permission in system settings.
     */
    private void requestStoragePermission() {
        PermissionRequest2.from(this)
                .setPermissions(PermissionConstants.STORAGE)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {
                        SingleToast.show("读写等权限管理，在“权限/权限管理”中设置打开");
                    }
                })
                .request();
    }

    /**
     * Binds views, wires every click handler and the list loader, then decides on permissions:
     * with fine location already granted it starts location at once and asks for storage only if
     * missing; otherwise it marks the city as failed and shows a dialog whose acknowledgement
     * requests location permission. Runs from onCreate before EventBus registration.
     */
    private void initViews() {
        searchButton = findViewById(R.id.iv_station_map_search);
        cityLayout = findViewById(R.id.ll_station_map_city);
        cityText = findViewById(R.id.tv_station_map_city);

        chargingLayout = findViewById(R.id.srl_charging);
        chargingNumText = findViewById(R.id.tv_charging_num);
        LinearLayout eleLayout = findViewById(R.id.ll_station_map_ele);
        TextView eleText = findViewById(R.id.tv_station_map_ele);
        backButton = findViewById(R.id.img_back);
        smartLayout = findViewById(R.id.ll_station_map_smart);
        sortText = findViewById(R.id.tv_station_map_smart);
        smartIcon = findViewById(R.id.iv_station_map_smart);
        advancedFilterLayout = findViewById(R.id.ll_advanced_filter);
        TextView highFilterText = findViewById(R.id.tv_high_filter);
        filterIcon = findViewById(R.id.iv_high_filter);
        stationListLayout = findViewById(R.id.ll_station_list);
        stationList = findViewById(R.id.rl_station_list);
        detailLayout = findViewById(R.id.ll_station_detail);
        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_des);
        costText = findViewById(R.id.tv_cost);
        onSaleText = findViewById(R.id.tv_on_sale);
        originalPriceText = findViewById(R.id.tv_original_price);
        distanceText = findViewById(R.id.tv_distance);
        freeText = findViewById(R.id.tv_free);
        busyText = findViewById(R.id.tv_busy);
        navigationLayout = findViewById(R.id.rl_navigation);
        headImage = findViewById(R.id.ci_head);
        locateButton = findViewById(R.id.iv_location);


        mapView = findViewById(R.id.mapView);
        noDataLayout = findViewById(R.id.llayout_station_no_data);
        presenter = new NearbyStationRequest(this);


        // The adapter is built around stationEntries, so the list shown and that field are the
        // same object.
        stationAdapter = new StationListAdapter(this, stationEntries);
        stationList.setLayoutManager(new LinearLayoutManager(this));
        stationList.setAdapter(stationAdapter);
        stationListLayout.setTopHeight(116);
        // Dragging the list panel consults canScrollFurther on this activity, whose answer depends
        // on the list's scroll position.
        stationListLayout.setInterceptCallBack(this);
        detailLayout.setTopHeight(296);
        // Closing the detail panel brings the list back and shrinks the marker that opened it.
        detailLayout.setOnClosedListener(new RegularDetailLayout.OnClosedListener() {
            @Override
            public void close() {
                stationListLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                restoreSelectedMarker();
            }
        });

        // Both panels get their starting location on the main-thread Handler 200 ms later rather
        // than during view setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stationListLayout.setLocation(2);
                detailLayout.setLocation(2);
            }
        },200);

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the one onActivityResult checks, together with result code 2,
                // before applying the picked city.
                startActivityForResult(new Intent(ChargeStationMapActivity.this, CitySelectActivity.class), 1);
            }
        });

        smartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopup();
                // The arrow icon stays in its open state until the popup's dismiss listener
                // restores it.
                smartIcon.setImageResource(R.drawable.tf_tab_more_2);
            }
        });

        advancedFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup();
                filterIcon.setImageResource(R.drawable.tf_tab_more_2);
            }
        });

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // baiduMap is null until startLocation has run and myLocation until the first fix,
                // so the button does nothing before both exist.
                if (baiduMap == null || myLocation == null) {
                    return;
                }
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLocation));
                // If the user had browsed another city, returning to the located city reruns the
                // district search, whose result reloads the station markers for that city.
                if (locatedCity != null && !locatedCity.equals(cityName)) {
                    cityName = locatedCity;
                    districtSearch.searchDistrict((new DistrictSearchOption()).cityName(cityName));
                }
                cityText.setText(cityName);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen needs fine location permission; the coordinates passed are
                // those of the first fix and are still null if no fix has arrived.
                if (PermissionUtils2.hasPermission(ChargeStationMapActivity.this,
                        "android.permission.ACCESS_FINE_LOCATION")) {
                    SearchMappointActivity.launch(ChargeStationMapActivity.this, latitude, longitude);
                } else {
                    SingleToast.show("请打开定位权限");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChargeStationMapActivity.this, PersonalCenterActivity.class);
                startActivity(intent);
            }
        });

        chargingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChargeStationMapActivity.this, ChargingListActivity.class));
            }
        });

        stationAdapter.setNavigateListener(new StationListAdapter.NavigateListener() {
            @Override
            public void onNavigate(String latitude, String longitude) {
                // List rows offer navigation to their own coordinates through the shared map
                // picker, anchored on the city layout.
                NavigationUtils.showMapPicker(ChargeStationMapActivity.this,
                        latitude, longitude, cityLayout);
            }
        });

        // Pull-to-refresh is off; only load-more pages the list, and full reloads come from the
        // sort, filter and city handlers.
        stationList.setPullRefreshEnabled(false);
        stationList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page number is the row count divided by 10: after the first page of 10 rows
                // this asks for page 1, after 20 rows page 2. The first load always uses page 0,
                // and all current filters and the sort label are sent again.
                presenter.loadStations(ChargeStationMapActivity.this, stationAdapter.getItemCount()/10, true, latitude,
                        longitude, cityName, sortText.getText().toString(), minVoltage, maxVoltage, feeFilter, brandFilter, parkingType, operatorFilter, siteFilter);
            }
        });

        // 加载头像
        String headUrl = LoginCache.getLoginResult().getHeadurl();
        // Glide shows the default user icon until the avatar URL from the login cache has loaded,
        // and keeps it if the load fails.
        Glide.with(this)
                .load(headUrl)
                .placeholder(R.drawable.user_icon)
                .into(headImage);

        // Location permission gates the whole map setup; storage permission is asked for only
        // after location is already held.
        if (PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            startLocation();
            if (PermissionUtils2.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                    && PermissionUtils2.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {

            } else {
                PermissionDialog permissionDialog = new PermissionDialog(this, "file");
                permissionDialog.setKnowListener(new PermissionDialog.KnowListener() {
                    @Override
                    public void onKnow() {
                        requestStoragePermission();
                    }
                });
                permissionDialog.show();
            }
        } else {
            // Without location the map, cluster manager and district search stay unset until the
            // user grants permission through the dialog, so the city label shows the failure text
            // meanwhile.
            cityText.setText("定位失败");
            PermissionDialog permissionDialog = new PermissionDialog(this, "location");
            permissionDialog.setKnowListener(new PermissionDialog.KnowListener() {
                @Override
                public void onKnow() {
                    locationRequested = true;
                    requestLocationPermission();
                }
            });
            permissionDialog.show();
        }
    }

    private ImageView locateButton;

    /**
     * On grant this starts the full map and location setup; on denial it hides any loading
     * indicator and shows a dialog telling the user to enable the permission in settings.
     */
    private void requestLocationPermission() {
        PermissionRequest2.from(this)
                .setPermissions(PermissionConstants.LOCATION)
                .setCallback(new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        startLocation();
                        locationGranted = true;
                    }

                    @Override
                    public void onDenied() {
                        dismissLoading();
                        locationGranted = false;
                        CommonDialog gpsDialog2 = new CommonDialog(ChargeStationMapActivity.this, null, "我知道了", "定位等权限管理，在“权限/权限管理”中设置打开");
                        gpsDialog2.listener = null;
                        gpsDialog2.show();
                    }
                })
                .request();
    }

    /**
     * 充电中状态
     */
    private void refreshChargingStatus() {
        // Asks for the user's current orders and shows the charging banner with the order count,
        // for example 2 gives the banner text with "(2)". A count of 0 hides the banner; a
        // non-success status or null data leaves it as it was. Called from onResume only when
        // logged in.
        ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>> apiCallback = new ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>>(this) {
            @Override
            public void onResult(ApiResponse2<ChargeEquipBusinessPolicyEntry> response) {
                super.onResult(response);
                String code = response.getStatus();
                if ("success".equals(code)) {
                    policyEntry = response.getData();
                    if (policyEntry != null) {
                        int ordercount = policyEntry.getOrdercount();
                        if (ordercount > 0) {
                            chargingLayout.setVisibility(View.VISIBLE);
                            chargingNumText.setText("正在充电(" + ordercount +  ")");
                        } else {
                            chargingLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call, boolean isApiException) {
                super.onFailure(call, isApiException);
            }
        };

        // Sends the cached login token, so it relies on a login result being present.
        ApiClient.create(ChargeApi.class).getCurrentOrder(LoginCache.getLoginResult().getApp_stoken(), "YCQC")
                .enqueue(apiCallback);
    }

    /**
     * 开启定位服务
     */
    private void startLocation() {
        // Setup order matters: the district search and map must exist before the location client
        // starts, because the first fix calls districtSearch and presenter at once. All steps sit
        // in one try, so an exception part-way leaves the remaining fields unset.
        try {
            this.districtSearch = DistrictSearch.newInstance();
            districtSearch.setOnDistrictSearchListener(this);

            this.baiduMap = mapView.getMap();
            //开启交通图
            baiduMap.setTrafficEnabled(true);//显示实时交通图

            // The cluster manager starts empty; markers are added later by loadStationsNearby and
            // showStation.
            clusterManager = new ClusterManager<>(this, baiduMap);

            locationClient = new LocationClient(getApplicationContext());
            // The listener is registered before start so the first fix is delivered to it.
            locationClient.registerLocationListener(locationListener);
            LocationClientOption locationClientOption = new LocationClientOption();
            locationClientOption.setOpenGps(true); // 打开gps

            // bd09ll is the Baidu map's own coordinate system, so fixes can be placed on the map
            // without conversion; selectPois asks for the same system with BD09LL.
            locationClientOption.setCoorType("bd09ll"); // 设置坐标类型
            locationClientOption.setIsNeedAddress(true);
            // 150 * 1000 ms is a 150-second interval, but the listener stops the client after the
            // first fix, so in practice only one fix is handled.
            locationClientOption.setScanSpan(150 * 1000);

            locationClient.setLocOption(locationClientOption);

            try {
                // cityName is still null on the first call unless a city was already picked; any
                // exception from this search is caught so the location client still starts.
                districtSearch.searchDistrict(new DistrictSearchOption().cityName(cityName));
            } catch (Exception ex) {
                ex.getStackTrace();
            }

            locationClient.start();


            // 定义地图状态
            mapStatus = new MapStatus.Builder().target(myLocation).zoom(12).build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

            // Any touch on the map swaps back from the detail panel to the list panel and moves
            // the list panel to location 3.
            baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                    stationListLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    stationListLayout.setLocation(3);
                }
            });
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    /**
     * Scales the selected marker from 1.4 back to 1 with zero duration, an immediate snap that
     * undoes enlargeMarker's 1 to 1.4.
     */
    private void restoreSelectedMarker() {
        if (selectedMarker != null) {
            com.baidu.mapapi.animation.Animation animation = new com.baidu.mapapi.animation.ScaleAnimation(1.4F, 1F, 1.4F, 1F);//在地图上显示的大小
            animation.setDuration(0);
            selectedMarker.setAnimation(animation);
            selectedMarker.startAnimation();
        }
    }

    /**
     * 高级筛选
     */
    private void showFilterPopup() {
        try {
            if (filterPopup != null) {
                filterPopup = null;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.layout_filter_pop, null);
            View popupView = view.findViewById(R.id.view);
            TextView dimianText = view.findViewById(R.id.btn_dimian);
            TextView dikuText = view.findViewById(R.id.btn_diku);
            TextView voltageText = view.findViewById(R.id.tv_voltage);
            TextView resetText = view.findViewById(R.id.tv_reset);
            TextView confirmText = view.findViewById(R.id.tv_confirm);
            RangeBarView rangeBar = view.findViewById(R.id.rangebar);


            // Range bar positions are compared against 0, 10, 20 … 60 below, each mapped to a
            // voltage threshold.
            rangeBar.setup(0, 60, 10, new RangeBarView.OnRangeChangeListener() {
                @Override
                public void onRangeChanged(int start, int end) {
                    // Example: start 10 and end 40 give 220 and 700 and the text "220v~700v".
                    // Start 60 gives a minimum of 10000; end 60 matches no branch, so the maximum
                    // keeps its default of 10000. Positions that are not a multiple of 10 keep the
                    // defaults 0 and 10000.
                    int minVoltage = 0;
                    int maxVoltage = 10000;
                    if (start == 0) {
                        minVoltage = 0;
                    } else if (start == 10) {
                        minVoltage = 220;
                    } else if (start == 20) {
                        minVoltage = 450;
                    } else if (start == 30) {
                        minVoltage = 550;
                    } else if (start == 40) {
                        minVoltage = 700;
                    } else if (start == 50) {
                        minVoltage = 750;
                    } else if (start == 60) {
                        minVoltage = 10000;
                    }

                    if (end == 0) {
                        maxVoltage = 0;
                    } else if (end == 10) {
                        maxVoltage = 220;
                    } else if (end == 20) {
                        maxVoltage = 450;
                    } else if (end == 30) {
                        maxVoltage = 550;
                    } else if (end == 40) {
                        maxVoltage = 700;
                    } else if (end == 50) {
                        maxVoltage = 750;
                    }
                    voltageText.setText(minVoltage + "v~" + maxVoltage + "v");
                    // The locals shadow the fields, hence the qualified names; values are stored
                    // as strings such as "220".
                    ChargeStationMapActivity.this.minVoltage = minVoltage + "";
                    ChargeStationMapActivity.this.maxVoltage = maxVoltage + "";
                }
            });

            // 0=地面，1=地库
            if ("0".equals(this.parkingType)) {
                dimianText.setSelected(true);
                dikuText.setSelected(false);
            } else if ("1".equals(this.parkingType)) {
                dimianText.setSelected(false);
                dikuText.setSelected(true);
            } else {
                dimianText.setSelected(false);
                dikuText.setSelected(false);
            }

            dimianText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected button clears parkingType to null; tapping an unselected
                    // one sets "0". The other button is always deselected, so at most one parking
                    // type is active.
                    if (dimianText.isSelected()) {
                        dimianText.setSelected(false);
                        parkingType = null;
                    } else {
                        dimianText.setSelected(true);
                        parkingType = "0";
                    }
                    dikuText.setSelected(false);
                }
            });

            dikuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dikuText.isSelected()) {
                        dikuText.setSelected(false);
                        parkingType = null;
                    } else {
                        dikuText.setSelected(true);
                        parkingType = "1";
                    }
                    dimianText.setSelected(false);
                }
            });

            // Reset writes the fields immediately, so dismissing the popup afterwards without
            // confirming still leaves the filters cleared and the voltage range back at 0–10000.
            resetText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimianText.setSelected(false);
                    dikuText.setSelected(false);
                    feeFilter = null;
                    parkingType = null;
                    brandFilter = null;
                    operatorFilter = null;
                    siteFilter = null;
                    minVoltage = "0";
                    maxVoltage = "10000";
                    voltageText.setText("0v~" + "10000v");
                    rangeBar.setSelectedRange(0, 60);
                }
            });

            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm reloads the map markers for the current city and district centre,
                    // then reloads page 0 of the list with the same filters, so both views agree.
                    loadStationsNearby(cityName, districtCenter);
                    // 重新执行列表加载
                    presenter.loadStations(ChargeStationMapActivity.this, 0, false, latitude,
                            longitude, cityName, sortText.getText().toString(), minVoltage, maxVoltage, feeFilter, brandFilter, parkingType, operatorFilter, siteFilter);
                    filterPopup.dismiss();
                }
            });

            // Tapping the backdrop only closes the popup; choices already written to the fields
            // remain in effect for the next request.
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterPopup.dismiss();
                }
            });
            // Focusable and outside-touchable let a tap outside close the popup, which triggers
            // the dismiss listener that restores the arrow icon.
            filterPopup = new PopupWindow(view);
            filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.showAsDropDown(advancedFilterLayout);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    filterIcon.setImageResource(R.drawable.tf_tab_more);
                }
            });


            // 把已经设的范围在滑块上恢复
            if (!TextUtils.isEmpty(minVoltage) && !TextUtils.isEmpty(maxVoltage)) {
                int start = 0;
                if ("0".equals(minVoltage)) {
                    start = 0;
                } else if ("220".equals(minVoltage)) {
                    start = 10;
                } else if ("450".equals(minVoltage)) {
                    start = 20;
                } else if ("550".equals(minVoltage)) {
                    start = 30;
                } else if ("700".equals(minVoltage)) {
                    start = 40;
                } else if ("750".equals(minVoltage)) {
                    start = 50;
                } else if ("10000".equals(minVoltage)) {
                    start = 60;
                }

                int end = 60;
                if ("0".equals(maxVoltage)) {
                    end = 0;
                } else if ("220".equals(maxVoltage)) {
                    end = 10;
                } else if ("450".equals(maxVoltage)) {
                    end = 20;
                } else if ("550".equals(maxVoltage)) {
                    end = 30;
                } else if ("700".equals(maxVoltage)) {
                    end = 40;
                } else if ("750".equals(maxVoltage)) {
                    end = 50;
                } else if ("10000".equals(maxVoltage)) {
                    end = 60;
                }

                voltageText.setText(minVoltage + "v~" + maxVoltage + "v");
                int finalStart = start;
                int finalEnd = end;
                // The stored range is put on the slider 100 ms after the popup is shown rather
                // than straight away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rangeBar.setSelectedRange(finalStart, finalEnd);
                    }
                }, 100);
            }
        } catch (Exception e) {
            String message = e.getMessage();
        }

    }


    /**
     * 重新加载地图
     */
    private void refreshMap() {
        if (baiduMap != null && clusterManager != null) {
            baiduMap.clear();
            selectedPois.clear();
            clusterManager.clearItems();

            //画个标记
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hl_station_map_my_position); //构建Marker图标
            if (myLocation != null) {
                // The large zIndex draws the user marker above overlays with lower values.
                MarkerOptions markerOptions = new MarkerOptions().position(myLocation).icon(bitmapDescriptor).zIndex(22222);//显示在地图上
                baiduMap.addOverlay(markerOptions);
            }

            // If the zoom is exactly 12 the target becomes 12.1, otherwise 12: from 12.0 it goes
            // to 12.1, from 12.1 back to 12, from 14 to 12. This way the requested status never
            // repeats a zoom of exactly 12.
            float zoom = baiduMap.getMapStatus().zoom;
            if (zoom == 12) {
                mapStatus = new MapStatus.Builder().target(myLocation).zoom((float) (zoom + 0.1)).build();
            } else {
                mapStatus = new MapStatus.Builder().target(myLocation).zoom(12F).build();
            }

            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            // Registering the cluster manager as the status-change listener lets it regroup
            // markers as the map moves.
            baiduMap.setOnMapStatusChangeListener(clusterManager);
        } else {
            SingleToast.show("未获取到定位权限");
        }
    }

    /**
     * 排序弹窗
     */
    private void showSortPopup() {
        if (smartPopup != null) {
            smartPopup = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_charging_pile, null);
        View popupView = view.findViewById(R.id.view);
        TextView recommendText = view.findViewById(R.id.tvIntelligentRecommendation);
        TextView closestText = view.findViewById(R.id.tvMyClosest);
        TextView lowestPriceText = view.findViewById(R.id.tvLowestPrice);
        ImageView recommendIcon = view.findViewById(R.id.imgIntelligentRecommendation);
        ImageView closestIcon = view.findViewById(R.id.imgMyClosest);
        ImageView lowestPriceIcon = view.findViewById(R.id.imgLowestPrice);
        smartPopup = new PopupWindow(view);

        // 排序前记录显示
        switch (sortMode) {
            case 0:
                recommendIcon.setVisibility(View.VISIBLE);
                closestIcon.setVisibility(View.GONE);
                lowestPriceIcon.setVisibility(View.GONE);
                recommendText.setTextColor(Color.parseColor("#004679"));
                closestText.setTextColor(Color.parseColor("#333333"));
                lowestPriceText.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                recommendIcon.setVisibility(View.GONE);
                closestIcon.setVisibility(View.VISIBLE);
                lowestPriceIcon.setVisibility(View.GONE);
                recommendText.setTextColor(Color.parseColor("#333333"));
                closestText.setTextColor(Color.parseColor("#004679"));
                lowestPriceText.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                recommendIcon.setVisibility(View.GONE);
                closestIcon.setVisibility(View.GONE);
                lowestPriceIcon.setVisibility(View.VISIBLE);
                recommendText.setTextColor(Color.parseColor("#333333"));
                closestText.setTextColor(Color.parseColor("#333333"));
                lowestPriceText.setTextColor(Color.parseColor("#004679"));
                break;
        }

        view.findViewById(R.id.flIntelligentRecommendation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortText.setText("智能推荐");

                // Recommended sorting reruns the district search, whose result redraws every
                // matching station for the city.
                if (districtSearch != null) {
                    districtSearch.searchDistrict((new DistrictSearchOption()).cityName(cityName));
                }
                // 重新执行列表加载
                presenter.loadStations(ChargeStationMapActivity.this, 0, false, latitude,
                        longitude, cityName, sortText.getText().toString(), minVoltage, maxVoltage, feeFilter, brandFilter, parkingType, operatorFilter, siteFilter);
                smartPopup.dismiss();
                sortMode = 0;
            }
        });

        view.findViewById(R.id.flMyClosest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortText.setText("离我最近");
                // Closest sorting needs coordinates from a fix; without them only a toast appears,
                // but the list still reloads.
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    loadNearestStation(cityName, longitude, latitude);
                } else {
                    SingleToast.show("没有获取到当前司机的坐标");
                }
                // 重新执行列表加载
                presenter.loadStations(ChargeStationMapActivity.this, 0, false, latitude,
                        longitude, cityName, sortText.getText().toString(), minVoltage, maxVoltage, feeFilter, brandFilter, parkingType, operatorFilter, siteFilter);
                smartPopup.dismiss();
                sortMode = 1;
            }
        });

        view.findViewById(R.id.flLowestPrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortText.setText("价格最低");

                // The lowest-priced station replaces all markers with a single one once its
                // request returns.
                loadLowestPriceStation(cityName);

                // 重新执行列表加载
                presenter.loadStations(ChargeStationMapActivity.this, 0, false, latitude,
                        longitude, cityName, sortText.getText().toString(), minVoltage, maxVoltage, feeFilter, brandFilter, parkingType, operatorFilter, siteFilter);
                smartPopup.dismiss();
                sortMode = 2;
            }
        });

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartPopup.dismiss();
            }
        });

        smartPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        smartPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        smartPopup.setFocusable(true);
        smartPopup.setOutsideTouchable(true);
        smartPopup.showAsDropDown(smartLayout);
        smartPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                smartIcon.setImageResource(R.drawable.tf_tab_more);
            }
        });
    }


    /**
     * Handles a location fix: shows it on the map, stores the coordinates and trimmed city, starts
     * a district search, loads page 0 of the list and stops the client. A null fix or a missing
     * map view is ignored.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            if (mapView == null) {
                return;
            }
            baiduMap = mapView.getMap();
            baiduMap.setMyLocationEnabled(false);
            MyLocationData myLocationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())// 精度半径
                    .latitude(bdLocation.getLatitude()) // 纬度
                    .longitude(bdLocation.getLongitude()) // 经度
                    .build();

            baiduMap.setMyLocationData(myLocationData);
            MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, null);

            baiduMap.setMyLocationConfigeration(myLocationConfiguration);
            // Coordinates become strings by concatenation, for example 31.23 becomes "31.23".
            latitude = bdLocation.getLatitude() + "";
            longitude = bdLocation.getLongitude() + "";
            String reportedCity = bdLocation.getCity();
            if (!TextUtils.isEmpty(reportedCity)) {
                // Drops the last character of the reported city, so a four-character name keeps
                // three. onGetDistrictResult strips every 市 instead, so both agree when the name
                // ends with that character.
                locatedCity = reportedCity.substring(0, reportedCity.length() - 1);
                cityName = locatedCity;
                // The district result reloads the station markers for this city.
                districtSearch.searchDistrict((new DistrictSearchOption()).cityName(cityName));
            }
            myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

            presenter.loadStations(ChargeStationMapActivity.this, 0, false, latitude, longitude, cityName, sortText.getText().toString(), minVoltage, maxVoltage, feeFilter, brandFilter, parkingType, operatorFilter, siteFilter);
            // Unregistering here means later scans are never delivered, so only the first fix is
            // used.
            stopLocation();
        }
    }

    /**
     * 放大marker
     */
    private void enlargeMarker(Marker marker) {
        com.baidu.mapapi.animation.Animation animation = new com.baidu.mapapi.animation.ScaleAnimation(1F, 1.4F, 1F, 1.4F);//在地图上显示的大小
        animation.setDuration(0);
        marker.setAnimation(animation);
        marker.startAnimation();
    }


    /**
     * 地图只显示一个站
     */
    private void showStation(SelectPoisByConditions data) {
        // Replaces all markers with the one station, plus the user marker; a station without both
        // coordinates, or no map (location refused), leaves the map unchanged.
        if (baiduMap != null && !TextUtils.isEmpty(data.getStationLat()) && !TextUtils.isEmpty(data.getStationLng())) {
            baiduMap.clear();
            //画个标记
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hl_station_map_my_position); //构建Marker图标
            if (myLocation != null) {
                MarkerOptions markerOptions = new MarkerOptions().position(myLocation).icon(bitmapDescriptor).zIndex(22222);//显示在地图上
                baiduMap.addOverlay(markerOptions);
            }

            // After this, selectedPois holds exactly this one station.
            if (selectedPois != null) {
                selectedPois.clear();
                selectedPois.add(data);
            }

            LatLng latLng = new LatLng(Double.parseDouble(data.getStationLat()),
                    Double.parseDouble(data.getStationLng()));
            List<StationMarkerItem> markerItemList = new ArrayList<>();

            // The operatorid and stationid keys are read back in the cluster item click handler to
            // load the station's details.
            Bundle extraInfo = new Bundle();
            extraInfo.putString("operatorid", data.getOperatorID());
            extraInfo.putString("stationid", data.getStationID());
            markerItemList.add(new StationMarkerItem(latLng, extraInfo));

            clusterManager.clearItems();
            clusterManager.addItems(markerItemList);

            // Same zoom toggle as refreshMap, but centred on the station: 12 becomes 12.1,
            // anything else becomes 12.
            float zoom = baiduMap.getMapStatus().zoom;
            if (zoom == 12) {
                mapStatus = new MapStatus.Builder().target(latLng).zoom(12.1F).build();
            } else {
                mapStatus = new MapStatus.Builder().target(latLng).zoom(12.0F).build();
            }

            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            baiduMap.setOnMapStatusChangeListener(clusterManager);
        }
    }


    /**
     * Cluster item for one station: its position plus a bundle carrying the operator and station
     * ids needed to fetch details when the marker is tapped.
     */
    public class StationMarkerItem implements ClusterItem {

        private final LatLng position;
        private final Bundle extraInfo;


        public StationMarkerItem(LatLng position, Bundle extraInfo) {
            this.position = position;
            this.extraInfo = extraInfo;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Bundle getExtraInfo() {
            return extraInfo;
        }

        @Override
        public BitmapDescriptor getIcon() {
            // A fresh descriptor is built from the resource on every call.
            return BitmapDescriptorFactory.fromResource(R.drawable.hl_stationmap_mark);
        }
    }

    /**
     * Loads station POIs for a city with all current filters and redraws them as clustered markers
     * around the user. A failed response or null data shows the server message and resets the map
     * through refreshMap; an empty list resets it without a message.
     */
    private void loadStationsNearby(String keywords, LatLng latLng) {
        ApiCallback<ApiResponse2<List<SelectPoisByConditions>>> apiCallback = new ApiCallback<ApiResponse2<List<SelectPoisByConditions>>>(this) {
            @Override
            public void onResult(ApiResponse2<List<SelectPoisByConditions>> response) {
                super.onResult(response);
                if (response.isFailed() || response.getData() == null) {
                    SingleToast.show(response.getMessage());
                    refreshMap();
                    return;
                } else {
                    if (response.getData() != null
                            && response.getData()
                            .size() > 0) {
                        // Replaces the field with the response list itself rather than copying
                        // into it.
                        selectedPois = response.getData();
                    } else {
                        refreshMap();
                        return;
                    }
                }
                // Without a map or cluster manager (location refused) there is nothing to draw on.
                if (baiduMap == null || clusterManager == null) {
                    return;
                }

                baiduMap.clear();
                //画个标记
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hl_station_map_my_position); //构建Marker图标
                if (myLocation != null) {
                    MarkerOptions markerOptions = new MarkerOptions().position(myLocation).icon(bitmapDescriptor).zIndex(22222);//显示在地图上
                    baiduMap.addOverlay(markerOptions);
                }

                List<StationMarkerItem> markerItemList = new ArrayList<>();
                for (int i = 0; i < selectedPois.size(); i++) {
                    SelectPoisByConditions data = selectedPois.get(i);

                    // Stations lacking either coordinate are skipped, so five stations with one
                    // missing a latitude give four markers.
                    if (!TextUtils.isEmpty(data.getStationLat()) && !TextUtils.isEmpty(data.getStationLng())) {
                        LatLng latLng = new LatLng(Double.parseDouble(data.getStationLat()),
                                Double.parseDouble(data.getStationLng()));
                        Bundle extraInfo = new Bundle();
                        extraInfo.putString("operatorid", data.getOperatorID());
                        extraInfo.putString("stationid", data.getStationID());
                        markerItemList.add(new StationMarkerItem(latLng, extraInfo));
                    }
                }

                clusterManager.clearItems();
                clusterManager.addItems(markerItemList);
                // Same zoom toggle as refreshMap, centred on the user position.
                float zoom = baiduMap.getMapStatus().zoom;
                if (zoom == 12) {
                    mapStatus = new MapStatus.Builder().target(myLocation).zoom((float) (zoom + 0.1)).build();
                } else {
                    mapStatus = new MapStatus.Builder().target(myLocation).zoom(12F).build();
                }

                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                baiduMap.setOnMapStatusChangeListener(clusterManager);
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<SelectPoisByConditions>>> call, boolean isApiException) {
                super.onFailure(call, isApiException);
                // Only API exceptions clear the map and show the network toast; other failures
                // leave the markers in place.
                if (isApiException && baiduMap != null) {
                    baiduMap.clear();
                    SingleToast.show("网络错误");
                }
            }
        };

        ApiClient.create(ChargeApi.class).selectPois(keywords,
                "BD09LL",
                "huilian",
                minVoltage,
                maxVoltage,
                feeFilter,
                brandFilter,
                parkingType,
                operatorFilter,
                siteFilter).enqueue(apiCallback);
    }

    /**
     * 获取桩详情
     */
    private void loadStationDetail(String operatorId, String stationId) {

        ApiCallback<ApiResponse2<GetStationDetailById>> apiCallback = new ApiCallback<ApiResponse2<GetStationDetailById>>(this) {
            @Override
            public void onResult(ApiResponse2<GetStationDetailById> response) {
                super.onResult(response);
                final GetStationDetailById data = response.getData();
                if (data != null) {
                    detailLayout.setVisibility(View.VISIBLE);
                    stationListLayout.setVisibility(View.GONE);
                    nameText.setText(data.getStationName());

                    String elecPriceStr = data.getElecPrice();
                    String servicePriceStr = data.getServicePrice();
                    // A blank price counts as 0, so a station with only an electricity price shows
                    // that price alone.
                    double elecPrice = 0;
                    double servicePrice = 0;

                    if (NumberUtils.isNotBlank(elecPriceStr)) {
                        elecPrice = Double.parseDouble(elecPriceStr);
                    }
                    if (NumberUtils.isNotBlank(servicePriceStr)) {
                        servicePrice = Double.parseDouble(servicePriceStr);
                    }

                    DecimalFormat df = new DecimalFormat("0.00");
                    // Shown price is electricity plus service fee with two decimals: 0.6 and 0.4
                    // give "1.00".
                    costText.setText(df.format(NumberUtils.preciseAdd(elecPrice, servicePrice)));

                    // Busy equals the station's high-speed connector count minus the fast
                    // connectors reported idle: 6 and 2 give 4 busy and 2 free. The texts are set
                    // only when both fast and slow entries exist; otherwise the previous station's
                    // numbers remain.
                    int hightspeedNum = Integer.valueOf(data.getHighSpeedConnectorCount());
                    ConnectorStatus connectorstatus = data.getConnectorstatus();
                    if (connectorstatus != null) {
                        FastEntity fast = connectorstatus.getFast();
                        SlowEntity slow = connectorstatus.getSlow();
                        if (fast != null && slow != null) {
                            int idle = fast.getIdle();
                            int busyNum = hightspeedNum - idle;
                            busyText.setText(busyNum + "忙碌");
                            freeText.setText(idle + "空闲");
                        }
                    }

                    String distanceStr = data.getDistance();
                    if (NumberUtils.isNotBlank(distanceStr)) {
                        double distance = Double.parseDouble(distanceStr);
                        // At 1000 or more the distance is divided by 1000 and given the kilometre
                        // suffix, so 1500 becomes "1.5" before formatting; below that the raw
                        // value gets the metre suffix. A blank distance shows the no-data text.
                        if (distance >= 1000) {
                            distanceText.setText(FormatUtils.formatOneDecimal(distance / 1000 + "") + "公里");
                        } else {
                            distanceText.setText(FormatUtils.formatOneDecimal(distanceStr) + "米");
                        }
                    } else {
                        distanceText.setText("暂无数据");
                    }

                    String chargeType = "慢充";
                    // Any high-speed connector labels the station as fast charging, otherwise
                    // slow.
                    if (hightspeedNum > 0) {
                        chargeType = "快充";
                    }

                    if (TextUtils.isEmpty(data.getParkFee())) {
                        descText.setText("-- | " + chargeType);
                    } else {
                        descText.setText(data.getParkFee() + " | " + chargeType);
                    }

                    // 折扣信息
                    String discountType = data.getDiscountType();
                    // The sale tag shows only when the discount type is "客户" and the discount is
                    // below 10.
                    if ("客户".equals(discountType)) {
                        if (data.getDiscount() >= 10) {
                            onSaleText.setVisibility(View.GONE);
                        } else {
                            onSaleText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        onSaleText.setVisibility(View.GONE);
                    }

                    // The discount is on a 10 scale and applies only to the service fee:
                    // electricity 0.60, service 0.40 and discount 8 give 0.60 + 0.32 = 0.92, with
                    // "1.00" shown as the original price. 0 and 10 both count as no discount.
                    if (data.getDiscount() == 10 || data.getDiscount() == 0) {
                        originalPriceText.setVisibility(View.GONE);
                    } else {
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setText("(原价" + df.format(NumberUtils.preciseAdd(elecPrice, servicePrice)) + "元/度)");
                        costText.setText(df.format(NumberUtils.preciseAdd(elecPrice, servicePrice * data.getDiscount() * 0.1)));
                    }

                    // The price is highlighted only for a real discount strictly between 0 and 10.
                    if (data.getDiscount() > 0 && data.getDiscount() < 10) {
                        costText.setTextColor(Color.parseColor("#004679"));
                    } else {
                        costText.setTextColor(Color.parseColor("#333333"));
                    }


                    // Giving the panel a click listener makes it clickable, so taps on it are
                    // handled by the panel itself.
                    detailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    // The navigation handler is replaced on every detail load so it always targets
                    // the station currently shown.
                    navigationLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.showMapPicker(getActivity(), data.getStationLat(),
                                    data.getStationLng(), cityLayout);
                        }
                    });

                    if (!TextUtils.isEmpty(data.getStationLat()) && !TextUtils.isEmpty(data.getStationLng())) {
                        double lat = Double.parseDouble(data.getStationLat());
                        double lng = Double.parseDouble(data.getStationLng());
                        // The zoom is truncated to a whole level, so 13.8 becomes 13 while the map
                        // pans to the station.
                        int zoom = (int) baiduMap.getMapStatus().zoom;
                        mapStatus = new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build();
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    }
                } else {
                    SingleToast.show("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<GetStationDetailById>> call, boolean isApiException) {
                super.onFailure(call, isApiException);
                if (isApiException) {
                    SingleToast.show("网络错误");
                }
            }
        };

        // Anonymous users get details with a null token; logged-in users send their cached token.
        String token = null;
        if (ValidateUtils.isLoggedIn()) {
            token = LoginCache.getLoginResult().getApp_stoken();
        }
        // Longitude goes before latitude in this call.
        ApiClient.create(ChargeApi.class).getStationDetail(longitude, latitude, token, operatorId, stationId, "1", "YCQC").enqueue(apiCallback);
    }

    /**
     * 加载离我最近的充电站并在地图上显示
     */
    private void loadNearestStation(String city, String longitude, String latitude) {

        ApiCallback<ApiResponse2<List<StationListEntry>>> apiCallback = new ApiCallback<ApiResponse2<List<StationListEntry>>>(this) {
            @Override
            public void onResult(ApiResponse2<List<StationListEntry>> response) {
                super.onResult(response);
                if (!response.isFailed() && response.getData() != null) {
                    List<StationListEntry> stationList = response.getData();
                    if (stationList != null && stationList.size() > 0) {
                        SelectPoisByConditions data = new SelectPoisByConditions();
                        // Coordinates are turned into strings by concatenation because showStation
                        // parses them from strings.
                        data.setStationLng(stationList.get(0).getStationLng()
                                + "");
                        data.setStationLat(stationList.get(0).getStationLat()
                                + "");
                        data.setOperatorID(stationList.get(0).getOperatorID());
                        data.setStationID(stationList.get(0).getStationID());
                        showStation(data);
                    }

                } else if (response.isFailed() && !TextUtils.isEmpty(response.getMessage())) {
                    SingleToast.show(response.getMessage());
                    showStation(new SelectPoisByConditions());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<StationListEntry>>> call, boolean isApiException) {
                super.onFailure(call, isApiException);
            }
        };

        ApiClient.create(ChargeApi.class).getStationList(city, longitude,
                latitude,
                LoginCache.getLoginResult().getApp_stoken(),
                minVoltage,
                maxVoltage,
                feeFilter,
                brandFilter,
                parkingType,
                operatorFilter,
                siteFilter,
                null,
                null,
                "YCQC").enqueue(apiCallback);
    }


    /**
     * 加载价格最低的充电站并在地图上显示
     */
    private void loadLowestPriceStation(String city) {

        ApiCallback<ApiResponse2<SelectPoisByConditions>> apiCallback = new ApiCallback<ApiResponse2<SelectPoisByConditions>>(this) {
            @Override
            public void onResult(ApiResponse2<SelectPoisByConditions> response) {
                super.onResult(response);
                if (!response.isFailed() && response.getData() != null) {
                    SelectPoisByConditions data = response.getData();
                    showStation(data);
                } else if (response.isFailed() && !TextUtils.isEmpty(response.getMessage())) {
                    SingleToast.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<SelectPoisByConditions>> call, boolean isApiException) {
                super.onFailure(call, isApiException);
            }
        };

        ApiClient.create(ChargeApi.class).getCheapestStation(city, minVoltage, maxVoltage, "YCQC").enqueue(apiCallback);
    }

    /**
     * 判断列表是否已经滚动到顶部
     */
    public boolean isListAtTop() {
        // 判断RecyclerView处于显示的位置
        boolean isStop = false;
        if (stationList.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) stationList.getLayoutManager();
            int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstPosition == 0) {
                isStop = true;
            }
        }
        return isStop;
    }

    /**
     * 停止定位服务
     */
    public void stopLocation() {
        if (locationClient != null) {
            try {
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
                locationListener = null;
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onRefreshStart() {

    }

    /**
     * Replaces the rows with the new first page; fewer than 10 rows, for example 7, switches off
     * load-more. It also brings the list panel forward and hides the detail panel and empty view.
     */
    @Override
    public void onRefreshSuccess(List<StationListEntry> list, int total) {
        stationAdapter.clearStations();
        stationAdapter.addStations(list);

        stationList.loadMoreComplete();
        stationList.setNoMore(list.size() < 10);
        stationListLayout.setVisibility(View.VISIBLE);
        stationList.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean canScrollFurther(boolean direction) {
        if (stationListLayout.currentLocation == 1) {
            if (direction) {
                return isListAtTop();
            } else {
                return !stationList.canScrollVertically(1);
            }
        }
        return true;
    }

    @Override
    public void onComplete() {

    }

    /**
     * Appends a page; a page shorter than 10 rows ends load-more.
     */
    @Override
    public void onLoadMoreSuccess(List<StationListEntry> list, int total) {
        stationAdapter.addStations(list);
        stationList.loadMoreComplete();
        if (list.size() < 10) {
            stationList.setNoMore(true);
        }
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * Any list failure empties the adapter and shows the no-data view in place of the list.
     */
    @Override
    public void onFailure() {
        stationAdapter.clearStations();
        stationList.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 城市选择返回，回调值处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == 1) {
            try {
                cityName = data.getStringExtra("cityName");
                minVoltage = "";
                maxVoltage = "";
                if (districtSearch != null) {
                    districtSearch.searchDistrict((new DistrictSearchOption()).cityName(cityName));
                }
                cityText.setText(cityName);

                // 切换城市后清空筛选条件
                sortMode = 0;
                feeFilter      = null;
                brandFilter    = null;
                parkingType    = null;
                operatorFilter = null;
                siteFilter     = null;

                presenter.loadStations(ChargeStationMapActivity.this, 0, false, latitude,
                        longitude, cityName, sortText.getText().toString(), minVoltage, maxVoltage, feeFilter, brandFilter, parkingType, operatorFilter, siteFilter);
            } catch (Exception ex) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must follow setContentView because it looks up every view, and it may start
        // location straight away.
        setContentView(R.layout.activity_charge_station_map);
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Location stops before the map view is destroyed so no late fix reaches a destroyed map;
        // the district search and EventBus registration are released afterwards.
        stopLocation();
        mapView.onDestroy();
        super.onDestroy();
        if (districtSearch != null) {
            districtSearch.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailChangeEvent(StationDetailEvent event) {
        if ("detailChangeEvent".equals(event.getMessage())) {
            StationListEntry data = (StationListEntry) event.getValue();
            Intent intent = ChargeStationDetailActivity.newIntent(this,
                    data.getOperatorID(),
                    data.getStationID(),
                    longitude,
                    latitude);
            startActivity(intent);
        }

    }

    /**
     * 检索定位城市的结果
     */

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {

        if (districtResult == null) {
            return;
        }

        if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            districtCenter = districtResult.getCenterPt();
            String cityNameResult = districtResult.getCityName();
            if (!TextUtils.isEmpty(cityNameResult)) {
                if (cityNameResult.contains("市")) {
                    cityNameResult = cityNameResult.replace("市", "");
                }
                cityName = cityNameResult;
            }

            // An empty returned name leaves the previous cityName in place.
            cityText.setText(cityName);

            loadStationsNearby(cityName, districtCenter);

            // These listeners are installed again on each successful result, replacing the earlier
            // ones.
            baiduMap.setOnMarkerClickListener(clusterManager);
            baiduMap.setOnMapClickListener(mapClickListener);
            //缩放再细化
            clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<StationMarkerItem>() {
                @Override
                public boolean onClusterClick(Cluster<StationMarkerItem> selectCluster) {

                    // A cluster tap zooms two levels in around the cluster from the truncated
                    // current zoom: 13.7 gives 13, then 15.
                    LatLng latLng = selectCluster.getPosition();
                    selectCluster.getItems();
                    int zoom = (int) baiduMap.getMapStatus().zoom;
                    MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(zoom + 2).build();
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    return false;
                }
            });

            // 设置marker聚合item点击事件
            clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<StationMarkerItem>() {
                @Override
                public boolean onClusterItemClick(StationMarkerItem item, Marker marker) {

                    Bundle bundle = item.getExtraInfo();
                    String operatorId = bundle.getString("operatorid");
                    String stationId = bundle.getString("stationid");
                    loadStationDetail(operatorId, stationId);

                    if (selectedMarker != null) {
                        selectedMarker.startAnimation();
                        restoreSelectedMarker();
                    }
                    selectedMarker = marker;
                    enlargeMarker(marker);

                    return false;
                }
            });
        }
    }

    /**
     * A tap on empty map or on a map POI returns from the detail panel to the list panel.
     */
    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        /**
         * 地图单击事件回调函数
         *
         * @param latLng 点击的地理坐标
         */
        public void onMapClick(LatLng latLng) {
            stationListLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        }

        /**
         * 地图内 Poi 单击事件回调函数
         *
         * @param mapPoi 点击的 poi 信息
         */
        public void onMapPoiClick(MapPoi mapPoi) {
            stationListLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将权限回调交给 PermissionRequest 处理
        PermissionRequest2.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // 刷新充电中状态
        if (ValidateUtils.isLoggedIn()) {
            refreshChargingStatus();
        }
    }


}
