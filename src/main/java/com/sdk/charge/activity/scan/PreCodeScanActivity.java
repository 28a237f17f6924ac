/*
 * Gates the QR scanner behind login, network, an order lookup and camera permission. A logged-out
 * user closes it at once. With no network it shows a disabled finder and a message and goes no
 * further. Otherwise it fetches the current order info, shows the number of orders in progress,
 * and after the request completes asks for camera permission. When permission is granted and the
 * camera is available, it launches the scanner. An OK scan result opens the result screen; any
 * other outcome closes this one.
 */
package com.sdk.charge.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.activity.charge.ChargingListActivity;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.permission.PermissionCallback;
import com.sdk.charge.permission.PermissionConstants;
import com.sdk.charge.permission.PermissionRequest2;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.utils.CameraUtils;
import com.sdk.charge.utils.EnvUtils;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.ValidateUtils;
import com.sdk.charge.zxing.MipcaActivityCapture;

import retrofit2.Call;

public class PreCodeScanActivity extends BaseActivity2 {

    private View scanFinderView;
    private View disabledFinderView;
    private TextView scanInfoText;
    private TextView errorInfoText;
    private View logoView;
    private View orderView;
    private View orderAbleView;
    private View logoAbleView;
    private TextView orderNumAbleText;
    /**
     * Stays 0 unless the order lookup succeeds, and is passed to the scanner either way.
     */
    private int orderCount;
    private TextView orderCountText;
    private ChargeEquipBusinessPolicyEntry businessPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_code_scan);


        TextView t = (TextView) findViewById(R.id.tvCodeScanTitle);

        scanFinderView = findViewById(R.id.view_finder_view);
        disabledFinderView = findViewById(R.id.view_finder_view_disabled);

        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        orderAbleView = findViewById(R.id.view_order_able);

        logoAbleView = findViewById(R.id.view_logo_able);
        orderNumAbleText = findViewById(R.id.tv_scan_order_num_able);

        TextView tvTest = (TextView) findViewById(R.id.tv_test);
        errorInfoText = findViewById(R.id.tv_error_info);

        scanInfoText = (TextView) findViewById(R.id.tvCodeScanInfo1);
        orderCountText = (TextView) findViewById(R.id.tv_scan_order_num);
        orderView = findViewById(R.id.view_order);
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreCodeScanActivity.this, ChargingListActivity.class);
                startActivity(intent);
            }
        });
        orderAbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreCodeScanActivity.this, ChargingListActivity.class);
                startActivity(intent);
            }
        });


        logoView = findViewById(R.id.view_logo);
        // Starts the logo's frame animation unless it is already running.
        AnimationDrawable drawable = (AnimationDrawable) logoView.getBackground();
        if (drawable != null && !drawable.isRunning()) {
            drawable.start();
        }


        checkCameraThenLoad();
    }

    private void checkCameraThenLoad() {
        // A logged-out user gets no request and no permission prompt; the screen just closes.
        boolean isLogin = ValidateUtils.isLoggedIn();
        if (!isLogin) {
            finish();
        } else {
            loadOrderPolicy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionRequest2 deliver the outcome to the callback set in
        // requestCameraPermission.
        PermissionRequest2.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestCameraPermission() {
        PermissionRequest2.from(this)
                .setPermissions(PermissionConstants.CAMERA)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Permission granted with the camera unavailable is handled like a denial:
                        // a toast, then the screen closes.
                        if (CameraUtils.isCameraAvailable()) {
                            startCodeScan();
                        } else {
                            Toast.makeText(PreCodeScanActivity.this, "请您打开相机的权限，否则无法拍照", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(PreCodeScanActivity.this, "请您打开相机的权限，否则无法拍照", Toast.LENGTH_LONG).show();
                        finish();
                    }
                })
                .request();
    }


    private void loadOrderPolicy() {

        // Without network the method returns before the request, so onComplete never runs, the
        // camera prompt never appears and the screen stays on the disabled finder.
        if (!EnvUtils.isNetworkAvailable(this)) {
            scanFinderView.setVisibility(View.GONE);
            disabledFinderView.setVisibility(View.VISIBLE);

            scanInfoText.setVisibility(View.VISIBLE);
            orderView.setVisibility(View.GONE);
            errorInfoText.setText("当前无网络，请检查网络");
            return;
        }
        ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>> callback = new ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>>(this) {
            @Override
            public void onResult(ApiResponse2<ChargeEquipBusinessPolicyEntry> response) {
                super.onResult(response);

                // On failure the server message is toasted and the screen closes; onComplete below
                // then asks for no camera permission.
                if (!response.isFailed()) {
                    businessPolicy = response.getData();
                    orderCount = businessPolicy.getOrdercount();
                    // The same count is written into both order views, the plain one and the
                    // "able" one.
                    orderCountText.setText("你有" + orderCount + "笔充电订单\n正在进行中...");
                    orderNumAbleText.setText("你有" + orderCount + "笔充电订单\n正在进行中...");
                    scanFinderView.setVisibility(View.VISIBLE);
                    disabledFinderView.setVisibility(View.GONE);


                } else {
                    SingleToast.show(response.getMessage());
                    finish();
                }
            }

            @Override
            public void onComplete(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call, boolean isNetworkError) {
                super.onComplete(call, isNetworkError);
                // Permission is asked in onComplete, after any result including a network error,
                // so scanning can start even when the order count did not load, unless the screen
                // is closing.
                if (!isFinishing()) {
                    requestCameraPermission();
                }

            }
        };
        String token = LoginCache.getLoginResult().getApp_stoken();
        // Sends the cached token with a fixed type argument.
        Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call
                = ApiClient.create(ChargeApi.class).getCurrentOrder(token, "YCQC");
        call.enqueue(callback);
    }

    private void startCodeScan() {
        String token = LoginCache.getLoginResult().getApp_stoken();
        // Hands the scanner the token, a true flag, the order count and the customer's name, phone
        // number and city from the login cache.
        Intent intent = MipcaActivityCapture.createIntent(this, token, true, orderCount, LoginCache.getLoginResult().getCustomername(), LoginCache.getLoginResult().getPhonenumber(), LoginCache.getLoginResult().getCity());
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
        // Passing 0 as the enter animation lets the scanner appear without a transition.
        overridePendingTransition(0, R.anim.activity_none);
    }

    public static Intent getStartIntent(Activity context, String title) {
        Intent intent = new Intent(context, PreCodeScanActivity.class);
        intent.putExtra("title", title);

        return intent;
    }

    /**
     * 打开扫码结果
     */
    private void openScanResult(ChargeEquipBusinessPolicyEntry transInfo) {
        Intent intent = ScanResultActivity.createIntent(this, transInfo);
        startActivity(intent);
        // Finishing after launch means back from the result screen skips this one.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 100 continues. A cancelled scan or any other result closes
        // this screen too, so backing out of the scanner also leaves it.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ChargeEquipBusinessPolicyEntry transInfo
                    = (ChargeEquipBusinessPolicyEntry) data.getSerializableExtra(ChargeEquipBusinessPolicyEntry.class.getName());
            openScanResult(transInfo);
        } else {
            finish();
        }
    }
}
