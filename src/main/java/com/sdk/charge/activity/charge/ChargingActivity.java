/*
 * Shows one charging order while it is charged, stopped and settled, and opens a finished screen
 * once the order is paid or has failed. The order arrives as an intent extra, and dispatchStatus
 * picks the first screen from its status. From there either a two-minute handler loop re-queries
 * the charge status, or ChargeStatusPoller reports status strings back through onStatus.
 * currentStatus guards each show method, so repeated reports do not reset views or restart
 * animations. Stopping goes through a confirmation popup, then the stop request, then the poller;
 * policyApplied records that the stop request answered, which changes how onStatus treats a
 * charging status.
 */
package com.sdk.charge.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.activity.map.ChargeStationMapActivity;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.loader.ChargeStatusPoller;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryEquipChargeStatusEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.StopChargePopup;
import com.sdk.charge.utils.MoneyFormat;
import com.sdk.charge.utils.TextViewUtils;
import com.sdk.charge.utils.WebLinks;
import com.sdk.charge.widget.AlertDialog2;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import retrofit2.Call;

public class ChargingActivity extends BaseActivity2 implements View.OnClickListener, ChargeStatusPoller.StatusListener {
    private LinearLayout socLayout;
    private LinearLayout chargingLayout;
    private LinearLayout finishingLayout;
    private TextView socText;
    private TextView voltageText;
    private TextView currentText;
    private TextView orderNumberText;
    private TextView stationNameText;
    private TextView connectorIdText;
    private TextView createDateText;
    private ImageView animImage;
    private TextView chargeTimeText;
    private TextView amountText;
    private ChargingListEntity chargingOrder;
    private QueryEquipChargeStatusEntry chargeStatus;
    private Handler handler = new Handler();
    private ScrollView rootView;
    private View stopButton;
    private TextView stopText;
    private ProgressBar loadingBar;
    private String currentStatus;
    /**
     * Cleared in onDestroy and when a final status arrives, which makes isActive report false;
     * listenForStatus sets it again before each poller start. It is volatile, so writes from the
     * UI thread are visible to any thread that reads it through isActive.
     */
    private volatile boolean polling = true;
    private ImageView backImage;
    private TextView titleText;
    private TextView rightTitleText;
    private TextView stopDescText;
    /**
     * Set in onStop and cleared in onResume; isPolling returns this flag as it is.
     */
    private volatile boolean stopped = false;
    /**
     * Becomes true once the stop request gets any response, error or not; from then on onStatus no
     * longer switches back to the charging screen.
     */
    private boolean policyApplied = false;
    private String feedbackUrl = "https://www.charge-service.example/publicH5/#/problemFeedback/submit";

    /**
     * The entity is stored under its class name, the same key dispatchStatus reads it back with
     * through getSerializableExtra.
     */
    public static Intent newIntent(Activity activity, ChargingListEntity entity) {
        Intent intent = new Intent(activity, ChargingActivity.class);
        intent.putExtra(ChargingListEntity.class.getName(), entity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        bindViews();
        // Order matters here: dispatchStatus reads chargingOrder from the intent, and
        // queryChargeStatus needs that order's number for its request.
        dispatchStatus();
        queryChargeStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable ends the two-minute query loop; clearing polling makes
        // isActive report false to the poller.
        handler.removeCallbacks(pollRunnable);
        polling = false;
    }

    private void bindViews() {
        rootView = (ScrollView) findViewById(R.id.root_view);
        stopButton = findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(this);
        stopText = (TextView) findViewById(R.id.tv_stop);
        socLayout = ((LinearLayout) findViewById(R.id.ll_soc));
        chargingLayout = ((LinearLayout) findViewById(R.id.ll_charging));
        finishingLayout = ((LinearLayout) findViewById(R.id.ll_finishing));
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        socText = ((TextView) findViewById(R.id.tv_soc));
        voltageText = ((TextView) findViewById(R.id.tv_voltage));
        currentText = ((TextView) findViewById(R.id.tv_electriccurrent));
        TextView powerText = (TextView) findViewById(R.id.tv_power);
        orderNumberText = ((TextView) findViewById(R.id.tv_orderNumber));
        stationNameText = ((TextView) findViewById(R.id.tv_powerstationname));
        connectorIdText = ((TextView) findViewById(R.id.tv_connectorid));
        createDateText = ((TextView) findViewById(R.id.tv_CreateDate));
        animImage = ((ImageView) findViewById(R.id.iv_anim_charging));
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        loadingBar.setVisibility(View.GONE);
        chargeTimeText = (TextView) findViewById(R.id.tv_charge_time);
        amountText = (TextView) findViewById(R.id.tv_amount);
        stopDescText = ((TextView) findViewById(R.id.tv_stop_des));
        backImage = ((ImageView) findViewById(R.id.img_back));
        titleText = ((TextView) findViewById(R.id.tv_title));
        rightTitleText = ((TextView) findViewById(R.id.tv_title_right));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chargingOrder is set in dispatchStatus during onCreate, before any click can
                // arrive. The hidden content appends key:value pairs for whichever of QR code,
                // order number and connector id are non-empty; when all are empty, the link
                // carries only the session token.
                String qrCode = chargingOrder.getQrCode();
                String ordernumber = chargingOrder.getOrdernumber();
                String connectorId = chargingOrder.getConnectorId();
                String sHiddenContent = "";
                if (!TextUtils.isEmpty(qrCode)) {
                    sHiddenContent = "qrCode" + ":" + qrCode;
                }
                if (!TextUtils.isEmpty(ordernumber)) {
                    sHiddenContent += "orderNumber" + ":" + ordernumber;
                }
                if (!TextUtils.isEmpty(connectorId)) {
                    sHiddenContent += "connectorID" + ":" + connectorId;
                }
                if (TextUtils.isEmpty(sHiddenContent)) {
                    WebLinks.openUrl(ChargingActivity.this, "问题反馈", feedbackUrl + "?app_stoken=" + LoginCache.getLoginResult().getApp_stoken());
                } else {
                    WebLinks.openUrl(ChargingActivity.this, "问题反馈", feedbackUrl + "?app_stoken=" + LoginCache.getLoginResult().getApp_stoken() + "&hiddenContent=" + sHiddenContent);
                }
            }
        });
        // Starts the background animation the layout supplies, unless it is missing or already
        // running.
        AnimationDrawable animationDrawable = ((AnimationDrawable) animImage.getBackground());
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void dispatchStatus() {
        chargingOrder = ((ChargingListEntity) getIntent().getSerializableExtra(ChargingListEntity.class.getName()));
        // A null or empty status is treated as charging. A status outside the three handled ones
        // leaves the layout defaults in place and starts no polling, though onCreate still queries
        // the status once.
        String status = chargingOrder.getStatus();
        if (TextUtils.isEmpty(status)) {
            status = "充电中";
        }

        if ("充电中".equals(status)) {
            showCharging();
            startPolling();
        } else if ("停止中".equals(status)) {
            showStopping();
            listenForStatus();
        } else if ("结算中".equals(status)) {
            showSettling();
            listenForStatus();
        }
    }

    private void showSettling() {
        // Each show method returns early when currentStatus already matches, so the same status
        // reported again does not reset views or restart the animation.
        if (!"结算中".equals(currentStatus)) {
            currentStatus = "结算中";
            titleText.setText("结算中...");
            loadingBar.setVisibility(View.GONE);
            chargingLayout.setVisibility(View.GONE);
            finishingLayout.setVisibility(View.VISIBLE);
            stopAnimation();
            playAnimation(R.drawable.anim_checking);
        }
    }

    private void showCharging() {
        if (!"充电中".equals(currentStatus)) {
            currentStatus = "充电中";
            titleText.setText("充电中...");
            stopText.setText("结束充电");
            stopButton.setClickable(true);
            loadingBar.setVisibility(View.GONE);
            chargingLayout.setVisibility(View.VISIBLE);
            finishingLayout.setVisibility(View.GONE);
            stopAnimation();
            playAnimation(R.drawable.anim_charging);
        }
    }

    /**
     * Unlike the other two show methods, this keeps the current layout, title and animation, and
     * only disables the stop button and shows the progress bar and the waiting hint.
     */
    private void showStopping() {
        if (!"停止中".equals(currentStatus)) {
            currentStatus = "停止中";
            loadingBar.setVisibility(View.VISIBLE);
            stopText.setText("电桩关闭中，请耐心等待...");
            stopButton.setClickable(false);
            stopDescText.setVisibility(View.VISIBLE);
        }
    }

    private void stopAnimation() {
        AnimationDrawable animationDrawable = ((AnimationDrawable) animImage.getBackground());
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * setBackgroundResource replaces the drawable, so callers stop the old one first through
     * stopAnimation and this then starts the new one.
     */
    private void playAnimation(int resourseId) {
        animImage.setBackgroundResource(resourseId);
        AnimationDrawable animationDrawable = ((AnimationDrawable) animImage.getBackground());
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void queryChargeStatus() {
        ApiCallback<ApiResponse2<QueryEquipChargeStatusEntry>> callback = new ApiCallback<ApiResponse2<QueryEquipChargeStatusEntry>>(this) {
            @Override
            public void onResult(ApiResponse2<QueryEquipChargeStatusEntry> response) {
                super.onResult(response);
                // A success with data updates chargeStatus, which requestStopPolicy needs for its
                // connector id. An error only shows its message when there is one, and a success
                // without data changes nothing.
                if (!response.isError() && response.getData() != null) {
                    chargeStatus = response.getData();
                    showChargeStatus(chargeStatus, chargingOrder);
                } else if (response.isError() && !TextUtils.isEmpty(response.getMessage())) {
                    SingleToast.show(response.getMessage());
                }
            }

            @Override
            public void onFinished(Call<ApiResponse2<QueryEquipChargeStatusEntry>> call, boolean isRetry) {
                super.onFinished(call, isRetry);
            }
        };

        ChargeApi chargeApi = ApiClient.create(ChargeApi.class);

        String app_stoken = LoginCache.getLoginResult().getApp_stoken();
        Call<ApiResponse2<QueryEquipChargeStatusEntry>> call = chargeApi.queryEquipChargeStatus(chargingOrder.getOrdernumber(), app_stoken);
        call.enqueue(callback);
    }

    private void startPolling() {
        // post runs the first query right away on the handler's thread; the runnable then
        // reschedules itself.
        handler.post(pollRunnable);
    }

    // Refreshes the charge status every two minutes while charging.
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            queryChargeStatus();
            // 2 * 60 * 1000 = 120000 ms. The loop has no exit of its own; only onDestroy removes
            // it.
            handler.postDelayed(this, 2 * 60 * 1000);
        }
    };

    /**
     * Does nothing without an order. Otherwise it sets polling again so isActive reports true,
     * then hands the order number to ChargeStatusPoller with this activity as the listener.
     */
    private void listenForStatus() {
        if (chargingOrder == null)
            return;
        polling = true;
        ChargeStatusPoller.startPolling(chargingOrder.getOrdernumber(), ChargingActivity.this);
    }

    @Override
    public void onClick(View v) {
        // showStopping also makes the stop button unclickable, so clicks are ignored while the
        // pile is closing.
        if (v.getId() == R.id.btn_stop && chargingOrder != null) {
            confirmStop();
        }
    }

    private void confirmStop() {
        StopChargePopup.show(this, rootView, new StopChargePopup.OnStopListener() {
            @Override
            public void onStop() {
                requestStopPolicy();
            }
        });
    }

    private void requestStopPolicy() {
        // Does nothing until a status query has succeeded, since the request needs that status's
        // connector id. The stopping view is shown before the request is sent, and any response,
        // success or error, starts the poller.
        if (chargingOrder != null && chargeStatus != null) {
            ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>> callback = new ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>>(this) {
                @Override
                public void onResult(ApiResponse2<ChargeEquipBusinessPolicyEntry> response) {
                    policyApplied = true;
                    listenForStatus();
                }

                @Override
                public void onFinished(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call, boolean isRetry) {
                    super.onFinished(call, isRetry);
                }
            };

            showStopping();

            ChargeApi chargeApi = ApiClient.create(ChargeApi.class);
            String app_stoken = LoginCache.getLoginResult().getApp_stoken();
            // The connector id is turned into a string by concatenation, and the third argument is
            // sent as null.
            Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call = chargeApi.stopCharge(chargingOrder.getOrdernumber(), "" + chargeStatus.getConnectorID(), null, app_stoken);
            call.enqueue(callback);
        }
    }

    @Override
    public void onStatus(String status) {
        // Before the stop response, a charging status ends poller reporting and restores the
        // charging view. After it, charging is ignored and only settling or a final status act.
        // Payment succeeded and order failed both end polling and open the finished screen.
        if (policyApplied) {
            if ("结算中".equals(status)) {
                showSettling();
            } else if ("支付成功".equals(status) || "订单失败".equals(status)) {
                polling = false;
                navigateToFinished();
            }
        } else {
            if ("充电中".equals(status)) {
                polling = false;
                showCharging();
            } else if ("结算中".equals(status)) {
                showSettling();
            } else if ("支付成功".equals(status) || "订单失败".equals(status)) {
                polling = false;
                navigateToFinished();
            }
        }
    }

    private void navigateToFinished() {
        // finish removes this screen, so going back does not return to a closed order.
        startActivity(ChargeFinishedActivity.createIntent(ChargingActivity.this, chargingOrder.getOrdernumber()));
        finish();
    }

    /**
     * The parameters shadow the fields of the same names. The method returns early on a null
     * status.
     */
    private void showChargeStatus(QueryEquipChargeStatusEntry chargeStatus, ChargingListEntity chargingOrder) {
        if (chargeStatus == null)
            return;
        if (socText != null) {
            double soc = chargeStatus.getSoc();
            socLayout.setVisibility(View.VISIBLE);
            NumberFormat formatter = new DecimalFormat("#.##");
            // A SOC of zero or less shows "0.00"; a positive one uses up to two decimals, so 45.5
            // shows 45.5 and 45.678 shows 45.68.
            String socString = soc > 0 ? formatter.format(chargeStatus.getSoc()) : "0.00";
            socText.setText(socString);
        }

        TextViewUtils.setText(chargeTimeText, chargeStatus.getChargeDuration());
        TextViewUtils.setTextWithPrefixSuffix(amountText, "￥", MoneyFormat.formatPrice(chargeStatus.getTotalMoney()), "");
        TextViewUtils.setTextWithSuffix(voltageText, "" + chargeStatus.getVoltageA(), " V");
        TextViewUtils.setTextWithSuffix(currentText, "" + chargeStatus.getCurrentA(), " A");
        TextViewUtils.setTextWithPrefixSuffix(orderNumberText, "订单号-", chargeStatus.getOrderNumber(), "");
        TextViewUtils.setText(stationNameText, chargeStatus.getPowerStatioNname());
        TextViewUtils.setText(connectorIdText, chargeStatus.getConnectorID() + "");
        TextViewUtils.setText(createDateText, chargeStatus.getCreateDate());

        // Payment succeeded opens the finished screen, stopping only switches the stopping view
        // on, and settling also starts the poller. Order failed opens the station map with
        // FLAG_ACTIVITY_CLEAR_TOP, which brings an existing map activity in the task forward and
        // closes the activities above it.
        String status = chargeStatus.getOrderstatus();

        if ("支付成功".equals(status)) {
            navigateToFinished();
        } else if ("停止中".equals(status)) {
            showStopping();
        } else if ("结算中".equals(status)) {
            showSettling();
            listenForStatus();
        } else if ("订单失败".equals(status)) {
            Intent intent = new Intent(this, ChargeStationMapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean isActive() {
        // Reports false after onDestroy, after a final status, or whenever the base activity
        // reports itself inactive.
        return polling && super.isActive();
    }

    public boolean isActive2() {
        // Checks only the lifecycle and ignores polling, so the retry dialog in onInactive can
        // still appear after a final status has cleared polling.
        return !isDestroyed() && !isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public boolean isPolling() {
        return stopped;
    }

    @Override
    public void onInactive() {
        // The retry dialog is shown only while the activity is neither finishing nor destroyed,
        // because a dialog needs a live window. Its positive button sends the stop request again
        // through requestStopPolicy.
        if (isActive2()) {
            new AlertDialog2.Builder((this))
                    .setMessage("电桩关闭失败，你可以点击\"再试\n一次\"尝试再次结束充电")
                    .setNegativeText("取消")
                    .setPositiveText("再试一次")
                    .setPositiveListener(new AlertDialog2.OnPositiveClickListener() {
                        @Override
                        public void onClick(String msg, AlertDialog2 dlg) {
                            requestStopPolicy();
                        }
                    })
                    .show();
        }
    }
}
