/*
 * Serves as a test entry screen that takes a name, phone number and uuid. On enter it either
 * reuses a cached login and goes straight to the station map, or opens AuthorizeActivity with the
 * typed values. The shortcut needs both a non-empty uuid in SdkCache, which LoginChargeActivity
 * stores after a login succeeds, and a cached login response in LoginCache. At start, if fine
 * location permission is missing, an explanation dialog appears first, and the system request
 * follows only when the user acknowledges it.
 */
package com.sdk.charge.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.charge.external.ChargeSDK;
import com.sdk.charge.R;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.activity.map.ChargeStationMapActivity;
import com.sdk.charge.permission.PermissionRequest2;
import com.sdk.charge.permission.PermissionCallback;
import com.sdk.charge.permission.PermissionConstants;
import com.sdk.charge.rpcinterface.response.loginapi.Result;
import com.sdk.charge.storage.SdkCache;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.StorageUtils;
import com.sdk.charge.utils.PermissionUtils2;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.widget.PermissionDialog;

public class TestActivity extends BaseActivity2 {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText uuidEdit;
    private TextView enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        nameEdit = (EditText) findViewById(R.id.edt_name);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        uuidEdit = (EditText) findViewById(R.id.edt_uuid);
        enterButton = (TextView) findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and phone must not be empty, but the uuid field may be left blank.
                if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    // has uuid cached?
                    if (!TextUtils.isEmpty(SdkCache.getValue("uuid", ""))) {
                        // has login cached?
                        if (LoginCache.getLoginResponse() != null) {
                            // Rebuilds the "resultkey" Result from the cached response with the
                            // same fields that LoginChargeActivity.onLoginSuccess copies, in
                            // storage and in LoginCache.
                            StorageUtils.removeLoginInfo(ChargeSDK.getContext(), "resultkey");
                            Result result = new Result();
                            result.setPartyid(LoginCache.getLoginResponse().getPartyid());
                            result.setApp_stoken(LoginCache.getLoginResponse().getApp_stoken());
                            result.setCustomername(LoginCache.getLoginResponse().getCustomername());
                            result.setPhonenumber(LoginCache.getLoginResponse().getPhonenumber());
                            result.setHeadurl(LoginCache.getLoginResponse().getHeadurl());
                            StorageUtils.saveObject(getApplication(), "resultkey", result);
                            LoginCache.cachedResult = result;//保存至内存
                            Intent intent = new Intent(TestActivity.this, ChargeStationMapActivity.class);
                            startActivity(intent);
                            // Finishing here means Back from the map does not return to this
                            // screen.
                            finish();
                        } else {
                            openAuthorizeActivity();
                        }

                    } else {
                        openAuthorizeActivity();
                    }
                } else {
                    SingleToast.show("填写名称和手机号");
                }
            }
        });

        // The permission is checked by its literal name. The dialog opens only when the permission
        // has not been granted.
        if (!PermissionUtils2.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            showPermissionDialog("");
        }
    }

    private void openAuthorizeActivity() {
        Intent intent = new Intent(TestActivity.this, AuthorizeActivity.class);
        // The extra keys are the ones AuthorizeActivity reads.
        intent.putExtra("customer_name", nameEdit.getText().toString());
        intent.putExtra("phone_number", phoneEdit.getText().toString());
        intent.putExtra("uuid", uuidEdit.getText().toString());

        // This screen is not finished, so it shows again when the user comes back from
        // authorization.
        startActivity(intent);
    }

    private void requestLocationPermission() {
        // Granting does nothing more, and a denial only shows a toast.
        PermissionRequest2.from(this).setPermissions(PermissionConstants.LOCATION).setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                SingleToast.show("拒绝了");
            }
        }).request();
    }

    private void showPermissionDialog(String permission) {
        // The dialog is always built for "location". Its acknowledge button is what starts the
        // system permission request.
        PermissionDialog dialog = new PermissionDialog(this, "location");
        dialog.setKnowListener(new PermissionDialog.KnowListener() {
            @Override
            public void onKnow() {
                requestLocationPermission();
            }

        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the base class and also to PermissionRequest2's static handler.
        PermissionRequest2.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
