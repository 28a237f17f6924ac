/*
 * Shows the details of a scanned charging connector and starts a charge on it. The connector,
 * price rows and request parameters come from a serialized policy entry passed in the intent.
 * Pressing start first fetches the settlement methods and drops the company ones. The pay code and
 * plate number chosen in the confirm dialog then feed the start request. On success it opens
 * ChargeStartingActivity and closes; on failure the server error codes map to retry dialogs or
 * toasts. A car-list event arriving over EventBus overwrites the plate and device id that the next
 * start request sends.
 */
package com.sdk.charge.activity.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.charge.R;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.activity.charge.ChargeStartingActivity;
import com.sdk.charge.activity.mine.RechargeActivity;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.WalletApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.CarListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeConnectorEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargePolicyInfosEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryChargeAccountEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.SettleMethodEntry;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.MoneyFormat;
import com.sdk.charge.utils.TextViewUtils;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.WebLinks;
import com.sdk.charge.widget.AlertDialog2;
import com.sdk.charge.widget.ChargeConfirmDialog;
import com.sdk.charge.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ScanResultActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * The key comes from the entry class name, so createIntent and onCreate always write and read
     * the same extra.
     */
    private static final String ENTRY_EXTRA_KEY = ChargeEquipBusinessPolicyEntry.class.getName();

    private TextView powerStationName;
    private TextView connectorId;
    private TextView connectorTypeName;
    private TextView voltage;
    private TextView nationalStandard;
    private TextView power;
    private LinearLayout policyInfoContainer;
    private View startChargeButton;
    private TextView startChargeText;
    private CheckBox agreementCheckBox;
    private ProgressBar progressBar;
    /**
     * Refilled on each successful settlement query with non-empty data, and handed to the confirm
     * dialog. Only non-company methods are kept.
     */
    private List<SettleMethodEntry> settleMethods = new ArrayList<>();
    /**
     * Remembered so that the "restart" dialog for a failed start can resend the pay code the user
     * last confirmed.
     */
    String selectedPayCode;
    /**
     * Written by the confirm dialog and by car-list events, whichever comes last, and sent with
     * each start request.
     */
    String carPlateNumber;
    /**
     * Set from the charge-account query that runs on each resume.
     */
    private String balance;

    /**
     * Read from the intent in onCreate. If it is missing, the activity finishes before any view is
     * filled.
     */
    private ChargeEquipBusinessPolicyEntry policyEntry;

    /**
     * Undoes showDetecting. Every failure path of the start request calls this so the user can
     * press start again.
     */
    private void showStartButton() {
        progressBar.setVisibility(View.GONE);
        startChargeButton.setClickable(true);
        startChargeText.setText("开始充电");
    }

    /**
     * The enabled state tracks the agreement checkbox, while clickable is switched separately by
     * the detecting state. A click needs both flags to be true.
     */
    private void refreshStartButton() {
        startChargeButton.setEnabled(agreementCheckBox.isChecked());
    }

    /**
     * Makes the button non-clickable while a start request is in flight, so repeated taps can't
     * send a second request.
     */
    private void showDetecting() {
        progressBar.setVisibility(View.VISIBLE);
        startChargeButton.setClickable(false);
        startChargeText.setText("电桩检测中...");
    }

    /**
     * The entry travels as an extra, and onCreate casts getSerializableExtra back to this type.
     */
    public static Intent createIntent(Context context, ChargeEquipBusinessPolicyEntry entry) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra(ENTRY_EXTRA_KEY, entry);
        return intent;
    }

    /**
     * On failure it toasts the server message only if one is present. On success it stores the
     * balance and reapplies the checkbox rule to the start button. The activity argument is only
     * used as the toast context.
     */
    private void loadBalance(final Activity activity) {
        ApiCallback callback = new ApiCallback<ApiResponse2<QueryChargeAccountEntry>>(this) {

            @Override
            public void onFinish(Call<ApiResponse2<QueryChargeAccountEntry>> call, boolean failure) {
                super.onFinish(call, failure);
            }

            @Override
            public void onResult(ApiResponse2<QueryChargeAccountEntry> response) {
                super.onResult(response);
                if (response.isFailed() || response.getData() == null) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        QueryChargeAccountEntry entry = response.getData();
                        balance = entry.getBalance();
                        refreshStartButton();
                    } catch (Exception e) {
                    }
                }
            }
        };

        // The account is queried with the session token and the account type "CHARGE". The reply
        // arrives asynchronously in the callback above.
        ApiClient.create(WalletApi.class).queryChargeAccount(LoginCache.getLoginResult().getApp_stoken(), "CHARGE").enqueue(callback);

    }

    /**
     * Returns early when the activity is no longer active or the entry has no connector. A null
     * price list leaves any rows already in the container untouched.
     */
    private void showConnectorInfo(ChargeEquipBusinessPolicyEntry entry) {
        if (!isActive()) {
            return;
        }

        ChargeConnectorEntry connectorEntry = entry.getConnector();
        if (connectorEntry == null) {
            return;
        }

        TextViewUtils.setText(powerStationName, connectorEntry.getPowerstationname());
        TextViewUtils.setText(connectorId, connectorEntry.getConnectorid());
        TextViewUtils.setText(connectorTypeName, connectorEntry.getConnectortypename());
        TextViewUtils.setTextWithSuffix(voltage, connectorEntry.getVoltageupperlimits(), "V");
        TextViewUtils.setText(nationalStandard, connectorEntry.getNationalstandardname());
        TextViewUtils.setTextWithPrefixSuffix(power, "", connectorEntry.getPower(), " kw");

        List<ChargePolicyInfosEntry> policyInfosEntries = entry.getPolicyInfos();
        if (policyInfosEntries == null) {
            return;
        }

        // The container is cleared before rows are added, so calling this again replaces the rows
        // instead of appending duplicates.
        policyInfoContainer.removeAllViews();
        for (int i = 0; i < policyInfosEntries.size(); i++) {
            ChargePolicyInfosEntry policyInfosEntry = policyInfosEntries.get(i);
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            View itemView = LayoutInflater.from(this).inflate(R.layout.list_item_policyinfo, null);
            TextView starttime = (TextView) itemView.findViewById(R.id.StartTime);
            TextView elecPrice = (TextView) itemView.findViewById(R.id.ElecPrice);
            TextView serivePrice = (TextView) itemView.findViewById(R.id.SevicePrice);

            String time = policyInfosEntry.getStartTime();
            // The start time is treated as a digit string of at least six characters, and only its
            // first four are shown. For example, "083000" becomes "08:30". A null or shorter value
            // keeps the layout's default text.
            if (time != null && time.length() >= 6) {
                starttime.setText(time.substring(0, 2) + ":" + time.substring(2, 4));
            }

            if (!TextUtils.isEmpty(policyInfosEntry.getElecPrice())) {
                elecPrice.setText(MoneyFormat.formatPrice(policyInfosEntry.getElecPrice()) + "元/度");
            }

            if (!TextUtils.isEmpty(policyInfosEntry.getSevicePrice())) {
                serivePrice.setText(MoneyFormat.formatPrice(policyInfosEntry.getSevicePrice()) + "元/度");
            }

            // The last row hides its divider, so no line appears under the final price entry.
            if (i == policyInfosEntries.size() - 1) {
                itemView.findViewById(R.id.divider_line).setVisibility(View.GONE);
            }

            policyInfoContainer.addView(itemView);
        }
    }

    /**
     * The server error code rides along as the dialog tag, and the positive button branches on it.
     * Code ...08 retries with the remembered pay code. Code ...03 opens the scan screen and closes
     * this one. Code ...05 opens recharge and leaves this screen open.
     */
    private void showActionDialog(String code, String fault, String negativeText, String positiveText) {
        new AlertDialog2.Builder(this)
                .setTag(code)
                .setMessage(fault)
                .setPositiveText(positiveText)
                .setNegativeText(negativeText)
                .setPositiveListener(new AlertDialog2.OnPositiveClickListener() {
                    @Override
                    public void onClick(String tag, AlertDialog2 dialog) {

                        if ("HL001100100008".equals(tag)) {
                            startChargingWithCode(selectedPayCode);
                        } else if ("HL001100100003".equals(tag)) {
                            startActivity(PreCodeScanActivity.getStartIntent(ScanResultActivity.this, "扫码充电"));
                            finish();
                        } else if ("HL001100100005".equals(tag)) {
                            startActivity(RechargeActivity.createIntent(ScanResultActivity.this));
                        }

                    }
                })
                .show();
    }

    /**
     * The QR code comes from paramEntry, so both the entry and paramEntry must be present or
     * nothing is sent.
     */
    private void startChargingWithCode(String payCode) {
        if (policyEntry == null || policyEntry.paramEntry == null) {
            return;
        }
        ApiCallback callback = new ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>>(this) {

            @Override
            public void onFinish(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call, boolean failure) {
                super.onFinish(call, failure);
                // A call that failed with no reply (a network error) gives the start button back.
                if (failure) {
                    showStartButton();
                }
            }

            @Override
            public void onResult(ApiResponse2<ChargeEquipBusinessPolicyEntry> response) {
                super.onResult(response);
                if (response.isFailed() || response.getData() == null) {

                    // Start failures are handled by the server's error code
                    if ("HL001100100008".equals(response.getCode())
                            && !TextUtils.isEmpty(response.getMessage())) {
                        showStartButton();
                        showActionDialog(response.getCode(),
                                "充电请求失败, 请点击“重新\n启动”再次尝试",
                                "",
                                "重新启动");
                    } else if ("HL001100100003".equals(response.getCode())
                            && !TextUtils.isEmpty(response.getMessage())) {
                        showStartButton();
                        showActionDialog(response.getCode(),
                                "该电桩异常, 请点击“重新扫码”\n选择其它电桩进行扫码充电",
                                "",
                                "重新扫码");
                    } else if ("HL001100100005".equals(response.getCode())
                            && !TextUtils.isEmpty(response.getMessage())) {
                        showStartButton();
                        showActionDialog(response.getCode(),
                                "余额不足请充值",
                                "暂不充值",
                                "去充值");
                    } else if ("HL001100100002".equals(response.getCode())
                            && !TextUtils.isEmpty(response.getMessage())) {
                        showStartButton();
                        Toast.makeText(ScanResultActivity.this,
                                "不支持的二维码",
                                Toast.LENGTH_SHORT).show();
                    } else if ("HL001100100006".equals(response.getCode())
                            && !TextUtils.isEmpty(response.getMessage())) {
                        showStartButton();
                        Toast.makeText(ScanResultActivity.this,
                                response.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else if ("HL001100100007".equals(response.getCode())
                            && !TextUtils.isEmpty(response.getMessage())) {
                        showStartButton();
                        Toast.makeText(ScanResultActivity.this,
                                "未查询到枪口，启动失败",
                                Toast.LENGTH_SHORT).show();
                    } else if ("HL001100100001".equals(response.getCode())
                            && !TextUtils.isEmpty(response.getMessage())) {
                        showStartButton();
                        Toast.makeText(ScanResultActivity.this,
                                "二维码或者桩企ID/枪口ID任选其一必须输入",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Only failed responses with a message reach the user here. Every coded
                        // branch above also requires a non-empty message, even the ones that show
                        // fixed text. A known code with an empty message therefore falls through
                        // to this branch and only gets the start button back.
                        if (!response.isFailed() || TextUtils.isEmpty(response.getMessage())) {
                            showStartButton();
                            return;
                        }
                        //其他错误
                        showStartButton();
                        Toast.makeText(ScanResultActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Success builds the list entity from the server's returned entry, not from
                    // the local policyEntry. The activity then finishes, so going back does not
                    // land on this screen again.
                    ChargeEquipBusinessPolicyEntry entry = response.getData();

                    ChargingListEntity entity = new ChargingListEntity();
                    String name = entry.getConnector().getPowerstationname();
                    String number = entry.getOrderNumber();
                    entity.setStatus(entry.getOrderState());
                    entity.setOrdernumber(number);
                    entity.setPowerstationname(name);
                    entity.setQrCode(entry.getQrCode());
                    entity.setConnectorId(entry.getConnector().getConnectorid());
                    startActivity(ChargeStartingActivity.createIntent(ScanResultActivity.this, entity));
                    finish();
                }
            }
        };
        // The button is disabled for clicks before the call goes out. Only the failure paths
        // re-enable it, because success leaves the screen.
        showDetecting();
        ChargeApi api = ApiClient.create(ChargeApi.class);
        // The device id and plate may have been replaced by a car-list event since the screen
        // opened. "YCQC" is passed unchanged.
        api.startCharge(policyEntry.paramEntry.QRCode,
                LoginCache.getLoginResult().getApp_stoken(),
                policyEntry.getDeviceId(),
                payCode,
                carPlateNumber,
                "YCQC")
                .enqueue(callback);
    }

    /**
     * The reply to the settlement-method query decides whether the confirm dialog appears.
     * hideLoading runs in onFinish whatever the outcome.
     */
    public void startCharge() {
        ApiCallback callback = new ApiCallback<ApiResponse2<List<SettleMethodEntry>>>(this) {
            @Override
            public void onFinish(Call<ApiResponse2<List<SettleMethodEntry>>> call, boolean failure) {
                super.onFinish(call, failure);
                hideLoading();
            }

            @Override
            public void onResult(ApiResponse2<List<SettleMethodEntry>> response) {
                super.onResult(response);
                if (!response.isFailed()) {
                    List<SettleMethodEntry> sectionObject = response.getData();
                    if (sectionObject != null && sectionObject.size() > 0) {
                        //过滤掉企业结算方式
                        settleMethods.clear();
                        for (int i = 0; i < sectionObject.size(); i++) {
                            if (!"COMPANY".equals(sectionObject.get(i).getVerifyType())) {
                                settleMethods.add(sectionObject.get(i));
                            }
                        }

                        // A new dialog is built on each press. Confirming stores the pay code and
                        // plate before starting, so a later retry reuses the same choice.
                        ChargeConfirmDialog chargeConfirmDialog = new ChargeConfirmDialog(ScanResultActivity.this, settleMethods);
                        chargeConfirmDialog.setListener(new ChargeConfirmDialog.ChargeConfirmListener() {
                            @Override
                            public void onConfirm(String payCode, String plateNumber) {
                                selectedPayCode = payCode;
                                carPlateNumber = plateNumber;
                                startChargingWithCode(payCode);
                            }
                        });
                        // The window gravity is set before show, so the dialog appears anchored to
                        // the bottom of the screen.
                        chargeConfirmDialog.getWindow().setGravity(Gravity.BOTTOM);
                        chargeConfirmDialog.show();
                    } else {
                        // A successful reply with null or empty data shows a generic no-data
                        // toast.
                        SingleToast.show("暂无数据");
                    }
                } else {
                    // A failed query shows the server message and opens no dialog.
                    SingleToast.show(response.getMessage());
                }
            }
        };
        ApiClient.create(ChargeApi.class)
                .queryVerifyTypes(LoginCache.getLoginResult().getApp_stoken()).enqueue(callback);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the start button and the agreement link, and it branches on the
        // view id.
        int id = view.getId();
        if (id == R.id.btn_start_charge) {
            startCharge();
        } else if (id == R.id.tv_agreement) {
            WebLinks.openAgreement(this, "充电安全须知");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Registered here and unregistered in onDestroy. onDestroy also runs after the early
        // finish below, so the two calls stay paired.
        EventBus.getDefault().register(this);

        setTitle("扫描结果");
        // The title bar's left button behaves like the system back key.
        getTitleBar().setOnTitleBarLeftClickedListener(new TitleBar.OnTitleBarLeftClickedListener() {
            @Override
            public void onLeftClicked(View v) {
                onBackPressed();
            }
        });
        powerStationName = (TextView) findViewById(R.id.tv_powerstationname);
        connectorId = (TextView) findViewById(R.id.connectorid);
        connectorTypeName = (TextView) findViewById(R.id.connectortypename);
        voltage = (TextView) findViewById(R.id.voltages);
        nationalStandard = (TextView) findViewById(R.id.nationalstandardname);
        power = (TextView) findViewById(R.id.power);
        policyInfoContainer = (LinearLayout) findViewById(R.id.policyInfos);

        startChargeButton = findViewById(R.id.btn_start_charge);
        startChargeButton.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        progressBar.setVisibility(View.GONE);
        startChargeText = (TextView) findViewById(R.id.tv_start);
        agreementCheckBox = (CheckBox) findViewById(R.id.ck_agreement);
        // Each checkbox toggle re-evaluates the start button's enabled state.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshStartButton();
            }
        });

        // Calling finish inside onCreate sends the activity straight to onDestroy, so onResume and
        // its balance query do not run.
        policyEntry = (ChargeEquipBusinessPolicyEntry) getIntent().getSerializableExtra(ENTRY_EXTRA_KEY);
        if (policyEntry == null) {
            finish();
            return;
        }
        showConnectorInfo(policyEntry);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(CarListEntity carListEntity) {
        if (policyEntry == null || carListEntity == null) {
            return;
        }
        carPlateNumber = carListEntity.getCarplateNumber();
        policyEntry.setDeviceId(carListEntity.getDeviceId());
        policyEntry.setCarPlateNumber(carListEntity.getCarplateNumber());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refreshed on every resume, including returns from the recharge screen
        // opened by the insufficient-balance dialog.
        loadBalance(this);
    }

    @Override
    public boolean isTitleBarEnabled() {
        // Returning true asks BaseActivity2 for the title bar that onCreate configures.
        return true;
    }
}
