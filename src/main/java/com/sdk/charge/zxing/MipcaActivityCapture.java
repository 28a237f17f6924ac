/*
 * Lets the user type a charging-pile code and returns it to the caller as the activity result.
 * createIntent packs the extras, and onCreate reads the token and the lookup flag and builds a
 * plain vertical form in code. The confirm button passes the trimmed text to onScanned. onScanned
 * either returns the text at once or calls the charge API with the token and code and returns the
 * entry it gets back. A loading state covers the request, and any error leaves the form open.
 */
package com.sdk.charge.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.utils.SingleToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the camera QR scanner: a camera is a device this build has none of, so the screen
 * takes the scanned text as typed by the user and hands it back as a scan would.
 * With queryPolicy the charging policy of the scanned pile is looked up first and returned with
 * RESULT_OK under ChargeEquipBusinessPolicyEntry's class name, its QRCode set to the text;
 * otherwise the text itself comes back under "scan_result". Back or cancel gives RESULT_CANCELED.
 */
public class MipcaActivityCapture extends BaseActivity2 {
    private EditText codeEdit;
    private String token;
    private boolean queryPolicy;

    /**
     * @param token       登录令牌
     * @param queryPolicy 扫码后是否查询充电桩业务策略
     * @param orderCount  进行中的充电订单数，扫码页上提示
     */
    public static Intent createIntent(Activity activity, String token, boolean queryPolicy, int orderCount,
                                      String customerName, String phoneNumber, String city) {
        // The extra keys are plain strings repeated in onCreate; renaming one means changing both
        // the write and the read.
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        intent.putExtra("token", token);
        intent.putExtra("query_policy", queryPolicy);
        intent.putExtra("order_count", orderCount);
        intent.putExtra("customer_name", customerName);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("city", city);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("token");
        // A missing query_policy extra defaults to true, so an intent not built by createIntent
        // still triggers the policy lookup.
        queryPolicy = getIntent().getBooleanExtra("query_policy", true);
        // Zero, or a missing extra, leaves out the ongoing-order notice.
        int orderCount = getIntent().getIntExtra("order_count", 0);

        // 16dp truncated to pixels, for example 44 px at density 2.75.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xFFFFFFFF);

        TextView hintText = new TextView(this);
        hintText.setText("请输入充电桩二维码内容");
        hintText.setTextColor(getResources().getColor(R.color.color_333333));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(hintText);

        codeEdit = new EditText(this);
        codeEdit.setSingleLine();
        codeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        codeEdit.setHint("二维码内容");
        layout.addView(codeEdit);

        if (orderCount > 0) {
            TextView orderText = new TextView(this);
            orderText.setText("你有" + orderCount + "笔充电订单正在进行中");
            orderText.setTextColor(getResources().getColor(R.color.color_666666));
            layout.addView(orderText);
        }

        Button confirmButton = new Button(this);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that surrounding spaces are not sent and an entry of only spaces
                // counts as empty in onScanned.
                onScanned(codeEdit.getText().toString().trim());
            }
        });
        layout.addView(confirmButton);

        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancelButton);

        setContentView(layout);
        setTitle("扫码充电");
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    private void onScanned(final String code) {
        // Empty input shows a toast and returns nothing; the form stays as it is.
        if (TextUtils.isEmpty(code)) {
            SingleToast.show("请输入二维码内容");
            return;
        }
        // Without the lookup the text goes straight back and no network call is made.
        if (!queryPolicy) {
            Intent data = new Intent();
            data.putExtra("scan_result", code);
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        // Both callbacks clear the loading state before doing anything else, so every outcome of
        // the request hides it.
        showLoading();
        ApiClient.create(ChargeApi.class).queryEquipBusinessPolicy(null, null, token, code)
                .enqueue(new Callback<ApiResponse2<ChargeEquipBusinessPolicyEntry>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call,
                                           Response<ApiResponse2<ChargeEquipBusinessPolicyEntry>> response) {
                        hideLoading();
                        ApiResponse2<ChargeEquipBusinessPolicyEntry> body = response.body();
                        // A refused code keeps the screen open for another try.
                        if (body == null || body.isFailure() || body.getData() == null) {
                            // Uses the server's message when the body has one, otherwise a generic
                            // unrecognised-code toast. Retrofit gives a null body for a non-2xx
                            // response, so such a response ends up here too.
                            SingleToast.show(body != null && !TextUtils.isEmpty(body.getMessage())
                                    ? body.getMessage() : "未识别的二维码");
                            return;
                        }
                        ChargeEquipBusinessPolicyEntry entry = body.getData();
                        // The typed code is attached as paramEntry.QRCode so the caller gets the
                        // code together with its policy; any paramEntry already on the entry is
                        // replaced.
                        ChargeEquipBusinessPolicyEntry.ParamEntry paramEntry = new ChargeEquipBusinessPolicyEntry.ParamEntry();
                        paramEntry.QRCode = code;
                        entry.paramEntry = paramEntry;
                        Intent data = new Intent();
                        // The key is the entry class's fully qualified name, and the caller must
                        // use the same name to read the entry back.
                        data.putExtra(ChargeEquipBusinessPolicyEntry.class.getName(), entry);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call, Throwable t) {
                        hideLoading();
                        // A transport failure shows a network error and leaves the typed code in
                        // place, so the user can confirm again.
                        SingleToast.show("网络异常");
                    }
                });
    }
}
