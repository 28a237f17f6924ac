/*
 * Lets the user choose a city and hands its name back to the caller as the cityName extra with
 * result code 2. The city can come from the device location shown in the header, from a list
 * loaded from the server, or from SearchCityActivity, whose answer is forwarded. onCreate loads
 * the list and binds the listeners. It then starts location at once, or, when neither fine nor
 * coarse location permission is held, shows a dialog whose confirm button triggers the runtime
 * permission request. The location listener writes locationCity and the header text and then stops
 * the client, so at most one city-bearing or city-less fix is used. The header text that fix
 * leaves behind also decides whether list picks are accepted.
 */
package com.sdk.charge.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.adapter.CityListAdapter;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.permission.PermissionCallback;
import com.sdk.charge.permission.PermissionConstants;
import com.sdk.charge.permission.PermissionRequest2;
import com.sdk.charge.rpcinterface.response.huilianapi.CityListEntity;
import com.sdk.charge.utils.PermissionUtils2;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.widget.PermissionDialog;

import java.util.List;

import retrofit2.Call;

public class CitySelectActivity extends BaseActivity2 implements View.OnClickListener {
    private boolean dialogConfirmed;
    private ListView cityListView;
    private CityListAdapter cityAdapter;
    /**
     * The shortened city name from the location fix, stays null until a fix with a city arrives;
     * tapping the location header returns this value.
     */
    private String locationCity;
    private TextView locationCityText;
    private boolean locationPermitted;
    /**
     * A new client and listener are created by every startLocation call, and stopLocation releases
     * them.
     */
    private LocationClient mLocClient;
    private CityLocationListener mylistener;
    private RelativeLayout searchContainer;
    private RelativeLayout selectListLayout;
    private TextView refreshText;

    private class CityLocationListener implements BDLocationListener {
        private CityLocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored without stopping the client, so periodic requests continue
            // until a fix with or without a city arrives.
            if (location == null) {
                return;
            }
            if (location.getCity() != null) {
                // drop the trailing administrative suffix of the city name
                CitySelectActivity.this.locationCity = location.getCity().substring(0, location.getCity().length() - 1);
                CitySelectActivity.this.locationCityText.setText(CitySelectActivity.this.locationCity);
                // The header is made clickable only once a named city exists, because its click
                // returns locationCity.
                CitySelectActivity.this.selectListLayout.setClickable(true);
            } else {
                // This failure text doubles as a state flag: the list click handler compares the
                // header text against the same string.
                CitySelectActivity.this.locationCityText.setText("定位失败");
                CitySelectActivity.this.selectListLayout.setClickable(false);
            }
            // The client is stopped after the first non-null fix, so the 500 ms scan span never
            // produces a second update.
            CitySelectActivity.this.stopLocation();
        }
    }

    private void bindListeners() {
        this.refreshText.setOnClickListener(this);
        this.searchContainer.setOnClickListener(this);
        this.selectListLayout.setOnClickListener(this);
        this.cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picks from the list are refused while location has failed or no location
                    // permission is granted, even though the list comes from the server.
                    if ("定位失败".equals(CitySelectActivity.this.locationCityText.getText().toString())) {
                        SingleToast.show("定位失败无法选择城市");
                    } else if (!PermissionUtils2.hasPermission(CitySelectActivity.this, "android.permission.ACCESS_FINE_LOCATION")
                            && !PermissionUtils2.hasPermission(CitySelectActivity.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        SingleToast.show("定位失败无法选择城市");
                    } else {
                        String cityName = CitySelectActivity.this.cityAdapter.getItem(position).getName();
                        Intent intent = new Intent();
                        intent.putExtra("cityName", cityName);
                        // Result code 2 with the cityName extra is the same contract used by the
                        // location header and by the forwarded SearchCityActivity answer.
                        CitySelectActivity.this.setResult(2, intent);
                        CitySelectActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * -1 is PackageManager.PERMISSION_DENIED; any exception thrown during the check is also
     * treated as a missing permission.
     */
    private boolean isPermissionMissing(String permission) {
        try {
            if (ContextCompat.checkSelfPermission(this, permission) == -1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    private void loadCities() {
        // The loading indicator shown here is hidden in onComplete; onDenied also hides it when
        // permission is refused.
        showLoading();
        ApiCallback<ApiResponse2<List<CityListEntity>>> callback = new ApiCallback<ApiResponse2<List<CityListEntity>>>(this) {
            @Override
            public void onResult(ApiResponse2<List<CityListEntity>> result) {
                super.onResult(result);
                if (!result.isFailed()) {
                    List<CityListEntity> beseList = result.getData();
                    if (beseList != null && beseList.size() > 0) {
                        // Every successful non-empty response gets a fresh adapter, so the refresh
                        // button replaces the list; an empty or null list keeps whatever adapter
                        // was set before.
                        CitySelectActivity.this.cityAdapter = new CityListAdapter(CitySelectActivity.this);
                        CitySelectActivity.this.cityAdapter.setCities(beseList);
                        CitySelectActivity.this.cityListView.setAdapter(CitySelectActivity.this.cityAdapter);
                        return;
                    }
                    return;
                }
                // A failed response shows only the server's message, and the current list stays as
                // it is.
                SingleToast.show(result.getMessage());
            }

            @Override
            public void onComplete(Call<ApiResponse2<List<CityListEntity>>> call, boolean isCancel) {
                super.onComplete(call, isCancel);
                CitySelectActivity.this.hideLoading();
            }
        };
        ChargeApi chargeApi = ApiClient.create(ChargeApi.class);
        chargeApi.getCityList().enqueue(callback);
    }

    /**
     * On grant, location starts right away. On denial, the header keeps the failure text set in
     * onCreate, so list picks stay refused.
     */
    private void requestLocationPermission() {
        PermissionRequest2.from(this).setPermissions(PermissionConstants.LOCATION).setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                CitySelectActivity.this.locationPermitted = true;
                CitySelectActivity.this.startLocation();
            }

            @Override
            public void onDenied() {
                CitySelectActivity.this.hideLoading();
                CitySelectActivity.this.locationPermitted = false;
                SingleToast.show("定位等权限管理，在“权限/权限管理”中设置打开");
            }
        }).request();
    }

    /**
     * Address lookup is switched on because the listener reads the city name; the coordinate type
     * and 500 ms scan span go to the client before start().
     */
    private void startLocation() {
        this.mLocClient = new LocationClient(this);
        CityLocationListener cityLocationListener = new CityLocationListener();
        this.mylistener = cityLocationListener;
        this.mLocClient.registerLocationListener(cityLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(500);
        this.mLocClient.setLocOption(option);
        this.mLocClient.start();
    }

    private void initViews() {
        // The title bar's left image is shown as the back control.
        ImageView imageView = getTitleBar().getLeftImageView();
        setTitle("城市切换");
        imageView.setVisibility(0);
        this.searchContainer = (RelativeLayout) findViewById(R.id.rl_city_searcher);
        this.locationCityText = (TextView) findViewById(R.id.tv_location_city);
        this.refreshText = (TextView) findViewById(R.id.tv_refresh);
        this.cityListView = (ListView) findViewById(R.id.lv_city);
        this.selectListLayout = (RelativeLayout) findViewById(R.id.rl_location_city);
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initViews();
        loadCities();
        bindListeners();
        // Location starts directly when either fine or coarse permission is held; only when both
        // are missing does the dialog path run.
        if (isPermissionMissing("android.permission.ACCESS_FINE_LOCATION") && isPermissionMissing("android.permission.ACCESS_COARSE_LOCATION")) {
            this.locationCityText.setText("定位失败");
            this.selectListLayout.setClickable(false);
            PermissionDialog genericDialog = new PermissionDialog(this, "location");
            genericDialog.setKnowListener(new PermissionDialog.KnowListener() {
                @Override
                public void onKnow() {
                    CitySelectActivity.this.dialogConfirmed = true;
                    CitySelectActivity.this.requestLocationPermission();
                }
            });
            genericDialog.show();
            // Returning here skips startLocation, which then runs from onGranted once the user
            // confirms the dialog and grants permission.
            return;
        }
        startLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 is the request code used to open SearchCityActivity and 22 its success code; the
        // chosen name is passed on with code 2 so the caller sees one result contract.
        if (resultCode == 22 && requestCode == 555) {
            String cityName = data.getStringExtra("cityName");
            Intent intent = new Intent();
            intent.putExtra("cityName", cityName);
            setResult(2, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id: the search container opens SearchCityActivity for a result, the
        // location header returns locationCity, and the refresh text reloads the city list.
        if (id != R.id.rl_city_searcher) {
            if (id != R.id.rl_location_city) {
                if (id == R.id.tv_refresh) {
                    loadCities();
                    return;
                }
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("cityName", this.locationCity);
            setResult(2, intent);
            finish();
            return;
        }
        Intent intent2 = new Intent();
        intent2.setClass(this, SearchCityActivity.class);
        startActivityForResult(intent2, 555);
    }

    /**
     * Does nothing when no client was created; errors while unregistering or stopping are
     * swallowed, and the listener reference is then dropped.
     */
    public void stopLocation() {
        LocationClient locationClient = this.mLocClient;
        if (locationClient != null) {
            try {
                locationClient.unRegisterLocationListener(this.mylistener);
                this.mLocClient.stop();
                this.mylistener = null;
            } catch (Exception e) {
            }
        }
    }
}
