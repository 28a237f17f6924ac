/*
 * Shows one charging station's details: the identifiers and coordinates from the launching intent
 * feed a single detail request, and its response fills the name, status banner, prices, connector
 * counts, distance, tags and photo strip. onCreate must bind the views before loading the extras,
 * because the request callback writes into those views. The response also stores the station
 * coordinates that the navigate button reads later. The scan button needs a login and then camera
 * permission, either already granted or obtained through PermissionDialog,
 * PermissionDialogListener and CameraPermissionListener, before it opens the code scanner.
 */
package com.sdk.charge.activity.charge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.activity.scan.PreCodeScanActivity;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.photoview.picview.HLViewPictureActivity;
import com.sdk.charge.rpcinterface.response.huilianapi.CarAttachEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.GetStationDetailById;
import com.sdk.charge.utils.DensityUtils;
import com.sdk.charge.utils.FormatUtils;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.NavigationUtils;
import com.sdk.charge.utils.NumberUtils;
import com.sdk.charge.utils.TextViewUtils;
import com.sdk.charge.utils.ValidateUtils;
import com.sdk.charge.widget.PermissionDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 充电站详情页面
 */
public class ChargeStationDetailActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * View references are set once in initViews, and every later method assumes initViews has
     * already run.
     */
    private TextView stationNameView, addressView, distanceView, costView, onSaleView;
    private TextView serviceCostView, fastNumView, slowNumView, attributeView, copyWriteView;
    private RelativeLayout scanLayout;
    private LinearLayout goHereLayout, unavailableLayout, photoLayout, tagLayout;
    private HorizontalScrollView photoScrollView;
    /**
     * Station coordinates from the detail response; they stay null until the request succeeds, so
     * tapping navigate before then passes null.
     */
    private String stationLat, stationLng;
    //电站位置
    private TextView locationView;
    //营业时间
    private TextView businessHoursView;
    //停车费
    private TextView parkFeeView;
    //站点Id
    private String stationId, operatorId, longitude, latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_station_detail);
        // Views are bound first because the request started by loadIntentExtras fills them in its
        // callback.
        initViews();
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        // Keys must match the ones written by newIntent, including the capitalised Longitude and
        // Latitude; a missing extra arrives as null and is sent to the server as null.
        operatorId = getIntent().getStringExtra("operatorid");
        stationId = getIntent().getStringExtra("stationid");
        longitude = getIntent().getStringExtra("Longitude");
        latitude = getIntent().getStringExtra("Latitude");
        fetchStationDetail(operatorId, stationId, longitude, latitude);
    }

    private void initViews() {
        setTitle("电站详情");
        stationNameView = (TextView) findViewById(R.id.tv_charge_station_name);
        addressView = (TextView) findViewById(R.id.tv_charge_station_address);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        costView = (TextView) findViewById(R.id.tv_cost);
        onSaleView = (TextView) findViewById(R.id.tv_on_sale);
        serviceCostView = (TextView) findViewById(R.id.tv_service_cost);
        fastNumView = (TextView) findViewById(R.id.tv_fast_num);
        slowNumView = (TextView) findViewById(R.id.tv_slow_num);
        attributeView = (TextView) findViewById(R.id.tv_charge_attribute);
        scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
        goHereLayout = (LinearLayout) findViewById(R.id.btn_go_here);
        scanLayout.setOnClickListener(this);
        goHereLayout.setOnClickListener(this);
        unavailableLayout = (LinearLayout) findViewById(R.id.llayout_unavailable);
        copyWriteView = (TextView) findViewById(R.id.tv_copy_write);
        photoScrollView = (HorizontalScrollView) findViewById(R.id.scrollview_photo);
        photoLayout = findViewById(R.id.llayout_photo);
        tagLayout = findViewById(R.id.llayout_tag);
        locationView = findViewById(R.id.tv_stationLocation);
        businessHoursView = findViewById(R.id.tv_businessHours);
        parkFeeView = findViewById(R.id.tv_parkFee);
    }

    /**
     * The extras written here are read back in loadIntentExtras, so renaming a key here needs the
     * same change there.
     */
    public static Intent newIntent(Activity context, String operatorid, String stationid, String longitude, String Latitude) {
        Intent intent = new Intent(context, ChargeStationDetailActivity.class);
        intent.putExtra("operatorid", operatorid);
        intent.putExtra("stationid", stationid);
        intent.putExtra("Longitude", longitude);
        intent.putExtra("Latitude", Latitude);
        return intent;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * The dialog only explains the need for the camera; its acknowledgement handler,
     * PermissionDialogListener, makes the actual permission request. The cast requires context to
     * be an Activity.
     */
    private void showPermissionDialog(Context context) {
        PermissionDialog permissionDialog = new PermissionDialog((Activity) context, "photo");
        permissionDialog.setKnowListener(new PermissionDialogListener(this, context));
        permissionDialog.show();
    }

    //绑定电站详情数据
    private void bindStationDetail(GetStationDetailById data) {
        //图片
        try {
            // Pictures arrive as a JSON array string of URLs. A null or malformed value makes the
            // parse or the loop throw, and the catch then skips the photo strip while the rest of
            // the binding still runs.
            String pictures = data.getPictures();

            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> pictureUrlList = gson.fromJson(pictures, type);
            List<CarAttachEntry> picUrlList = new ArrayList<>();
            for (int i = 0; i < pictureUrlList.size(); i++) {
                CarAttachEntry pictureurl = new CarAttachEntry();
                pictureurl.setDataImg(pictureUrlList.get(i));
                picUrlList.add(pictureurl);
            }
            // showPhotos receives the plain URL list.
            showPhotos(pictureUrlList, photoLayout);
        } catch (Exception e) {
            e.getStackTrace();
        }
        //保留两位小数
        DecimalFormat df = new DecimalFormat("#0.00");
        if (data != null) {
            //电站信息
            if ("50".equals(data.getStationStatus())) {
                // Status "50" hides the unavailable banner. Any other status shows it, with
                // specific text only for statuses 1, 5 and 6 (under construction, closed, under
                // maintenance); other statuses leave the banner's current text.
                unavailableLayout.setVisibility(View.GONE);
            } else {
                unavailableLayout.setVisibility(View.VISIBLE);
                if ("1".equals(data.getStationStatus())) {
                    copyWriteView.setText("电站建设中,不可用");
                } else if ("5".equals(data.getStationStatus())) {
                    copyWriteView.setText("电站已关闭,不可用");
                } else if ("6".equals(data.getStationStatus())) {
                    copyWriteView.setText("电站维护中,不可用");
                }
            }

            //充电站名称
            TextViewUtils.setTextOrDefault(stationNameView, data.getStationName());
            //地址
            TextViewUtils.setTextOrDefault(addressView, data.getAddress());
            String highSpeedConnectorCount = data.getHighSpeedConnectorCount();
            String lowSpeedConnectorCount = data.getLowSpeedConnectorCount();
            //电价、服务费
            String servicePrice = data.getServicePrice();
            double discount1;
            // Only a discount strictly between 0 and 10 applies, as the factor 0.1 × discount (8
            // gives 0.8), and it tints the price dark blue. Anything else means a factor of 1.0
            // and the default grey.
            if (data.getDiscount() > 0 && data.getDiscount() < 10) {
                discount1 = 0.1 * data.getDiscount();
                costView.setTextColor(Color.parseColor("#004679"));
            } else {
                discount1 = 1.0;
                costView.setTextColor(Color.parseColor("#333333"));
            }
            // The shown price is the electricity price plus the first service-fee entry times the
            // discount factor, so the discount touches only the service fee. For example, price
            // 0.80, service "0.60,1.20" and discount 8 give 0.80 + 0.60 × 0.8 = 1.28. With no
            // service fee, the factor applies to the electricity price itself. Both values must
            // parse as numbers, since only blankness is checked.
            if (!NumberUtils.isNotBlank(data.getElecPrice())) {
                costView.setText("暂无数据");
            } else if (NumberUtils.isNotBlank(servicePrice)) {
                String[] serviceArr = servicePrice.split(",");

                //电站电价+电站服务费
                DecimalFormat costFormat = new DecimalFormat("#0.00");
                double cost = Double.parseDouble(data.getElecPrice()) + Double.parseDouble(serviceArr[0]) * discount1;
                costView.setText(costFormat.format(cost));
            } else {
                //电站电价
                DecimalFormat costFormat = new DecimalFormat("#0.00");
                double cost = Double.parseDouble(data.getElecPrice()) * discount1;
                costView.setText(costFormat.format(cost));
            }

            // Idle counts come from the nested connector status, which must be present for both
            // the fast and slow groups. The totals are shown as the raw count strings.
            fastNumView.setText(data.getConnectorstatus().getFast().getIdle() + "空闲/共" + highSpeedConnectorCount + "桩");
            slowNumView.setText(data.getConnectorstatus().getSlow().getIdle() + "空闲/共" + lowSpeedConnectorCount + "桩");
            String servicePrice1 = data.getServicePrice();
            // servicePrice holds comma-separated fees. A single entry is shown alone and several
            // as a first-to-last range, each times the discount factor, so "0.60,1.20" with factor
            // 0.8 gives "0.48-0.96".
            if (NumberUtils.isNotBlank(servicePrice1)) {
                String[] serviceArr = servicePrice1.split(",");
                //服务费
                if (serviceArr.length == 1) {
                    serviceCostView.setText(df.format(Double.parseDouble(serviceArr[0]) * discount1));
                } else {
                    serviceCostView.setText(df.format(Double.parseDouble(serviceArr[0]) * discount1) + "-" + df.format(Double.parseDouble(serviceArr[serviceArr.length - 1]) * discount1));
                }
            } else {
                serviceCostView.setText("暂无数据");
            }
           //电压、功率
            String voltageUpperLimits = data.getVoltageUpperLimits();
            if (NumberUtils.isNotBlank(voltageUpperLimits)) {
                String voltage = voltageUpperLimits.split(",")[0];
            }
            String powers = data.getPowers();
            if (NumberUtils.isNotBlank(powers)) {
                String power = powers.split(",")[0];
            }
            // Shows the raw voltage and power strings, so a comma-separated list appears here in
            // full.
            attributeView.setText("电压：" + data.getVoltageUpperLimits() + "V，功率：" + data.getPowers() + "kw");
            //距离
            String distance = data.getDistance();
            // Distance is treated as metres. A value of 1000 or more is divided by 1000 and
            // labelled in kilometres (1530 becomes 1.53 before FormatUtils formats it); smaller
            // values keep the metre label.
            if (NumberUtils.isNotBlank(distance)) {
                double dis = Double.parseDouble(distance);
                if (dis >= 1000) {
                    double distance2 = dis / 1000;
                    distanceView.setText(FormatUtils.formatOneDecimal(distance2 + "") + "公里");
                } else {
                    distanceView.setText(FormatUtils.formatOneDecimal(distance) + "米");
                }
            } else {
                distanceView.setText("暂无数据");
            }
            //折扣
            if ("客户".equals(data.getDiscountType()) && data.getDiscount() < 10 && data.getDiscount() > 0) {
                // The sale badge needs both the customer discount type and a discount in the same
                // open range used for the price factor, whereas the price tint above ignores the
                // type.
                onSaleView.setVisibility(View.VISIBLE);
            } else {
                onSaleView.setVisibility(View.GONE);
            }
            // Location code 0 means ground level and 1 means an underground garage; any other
            // value, including null, hides the view.
            if ("0".equals(data.getStationLocation())) {
                locationView.setText("地面");
            } else if ("1".equals(data.getStationLocation())) {
                locationView.setText("地库");
            } else {
                locationView.setVisibility(View.GONE);
            }
            // The tag row is hidden only when location, parking concession and stay fee are all
            // empty, and nothing here makes it visible again.
            if (TextUtils.isEmpty(data.getStationLocation()) && TextUtils.isEmpty(data.getParkingFeeConcessions()) && TextUtils.isEmpty(data.getStayFee())) {
                tagLayout.setVisibility(View.GONE);
            }
            // Values are concatenated as they are, so a null field shows as the text null.
            businessHoursView.setText("营业时间：" + data.getBusineHours());
            parkFeeView.setText("停车费：" + data.getParkFee());

        }

    }

    /**
     * 获取充电站详情
     */
    private void fetchStationDetail(String operatorid, String stationid, String longitude, String latitude) {
        // The callback is bound to this activity. On a non-error response that carries data, it
        // binds the views and then keeps the coordinates for navigation; errors or empty data
        // leave the page as laid out.
        ApiCallback<ApiResponse2<GetStationDetailById>> apiCallback = new ApiCallback<ApiResponse2<GetStationDetailById>>(
                this) {
            @Override
            public void onSuccess(ApiResponse2<GetStationDetailById> response) {
                super.onSuccess(response);
                if (!response.isError() && response.getData() != null) {
                    bindStationDetail(response.getData());
                    stationLat = response.getData().getStationLat();
                    stationLng = response.getData().getStationLng();
                }
            }

            // Failure handling is left entirely to ApiCallback.
            @Override
            public void onFailure(Call<ApiResponse2<GetStationDetailById>> call, boolean networkError) {
                super.onFailure(call, networkError);
            }


        };

        // The session token is sent only when the user is logged in and is null otherwise, so the
        // detail can be fetched anonymously. The request runs asynchronously and answers through
        // apiCallback.
        ApiClient.create(ChargeApi.class)
                .getStationDetail(longitude, latitude, ValidateUtils.isLoggedIn() ? LoginCache.getLoginResult().getApp_stoken() : null, operatorid, stationid, null, "YCQC")
                .enqueue(apiCallback);
    }

    /**
     * Rebuilds the photo strip. Old thumbnails are removed first so a repeated bind doesn't
     * duplicate them, and a null or empty list hides the scroll view.
     */
    private void showPhotos(final List<String> pictureUrls, LinearLayout parentView) {
        if (pictureUrls != null && pictureUrls.size() > 0) {
            photoScrollView.setVisibility(View.VISIBLE);
            parentView.removeAllViews();
            for (int i = 0; i < pictureUrls.size(); i++) {
                ImageView imageView = new ImageView(this);
                // Each thumbnail is 120 × 90 dp with 8 dp of right padding as spacing, and Glide
                // crops it to fill and rounds its corners.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 120), DensityUtils.dp2px(this, 90)));
                imageView.setPadding(0, 0, DensityUtils.dp2px(this, 8), 0);
                Glide.with(this)
                        .load(pictureUrls.get(i))
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(4)))
                        .into(imageView);
                // Copied into a final local so each click handler keeps its own index.
                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ChargeStationDetailActivity.this, HLViewPictureActivity.class);
                        // The viewer gets the whole list plus the tapped index, so it can page
                        // through every photo starting at that one. The list is cast to
                        // Serializable to fit into the extras.
                        intent.putExtra("pictureUrl", (Serializable) pictureUrls);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
                parentView.addView(imageView);
            }
        } else {
            photoScrollView.setVisibility(View.GONE);
            parentView.removeAllViews();
        }

    }

    @Override
    public void onClick(View view) {
        // Navigation uses the coordinates stored by the detail callback.
        if (view.getId() == R.id.btn_go_here) {
            NavigationUtils.showMapPicker(this, stationLat, stationLng, findViewById(R.id.root_view));
        } else if (view.getId() == R.id.rl_scan) {
            //登录后跳转
            if (ValidateUtils.isLoggedIn()) {
                // Logged-in users who already have camera access go straight to the scanner;
                // without access, the explanation dialog comes first. Logged-out users are sent on
                // by ValidateUtils.initActivity.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(this);
                } else {
                    startActivity(PreCodeScanActivity.getStartIntent(ChargeStationDetailActivity.this, ""));
                }
            } else {
                ValidateUtils.initActivity(this);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. A granted first result opens the scanner; anything else,
        // including an empty result array, shows a denial toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(PreCodeScanActivity.getStartIntent(ChargeStationDetailActivity.this, ""));
                } else {
                    Toast.makeText(this, "您拒绝了权限申请，无法使用相机扫描", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }
}
