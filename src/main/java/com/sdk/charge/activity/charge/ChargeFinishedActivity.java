/*
 * Shows the settlement result of one charging order. onCreate sets up the title bar, binds the
 * views, reads the order number from the "Chargeorder" extra and calls loadChargeDetail.
 * loadChargeDetail shows a loading dialog and queries the charge info with that order number and
 * the cached app_stoken. When the response succeeds with data, it passes the data to showDetail,
 * which fills the summary fields and then rebuilds the per-period rows through showChargeDetails.
 * Pressing the right title text posts a ListReloadEvent on the default EventBus and then finishes
 * the screen.
 */
package com.sdk.charge.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.api.response.event.ListReloadEvent;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryChargeDetailInfoEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.MoneyFormat;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.TextViewUtils;
import com.sdk.charge.widget.CustomLoadingDialog;
import com.sdk.charge.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChargeFinishedActivity extends BaseActivity2 {

    /**
     * Taken from the "Chargeorder" extra in onCreate and sent unchanged to the query; it is null
     * if the activity was started without that extra.
     */
    private String orderNumber;

    private TextView orderNumberView;
    private TextView powerStationNameView;
    private TextView chargePileCodeView;
    private TextView startTimeView;
    private TextView paymentView;
    private TextView electricityFeeView;
    private TextView serviceFeeView;
    private TextView ratedVoltageView;
    private TextView ratedCurrentView;
    private TextView ratedPowerView;
    private TextView chargeKwhView;
    private TextView chargeDurationView;
    private LinearLayout detailsContainer;
    private TextView settleMethodView;
    /**
     * Null whenever no dialog is showing; showLoadingDialog and dismissLoadingDialog keep this so
     * the two calls pair up.
     */
    private CustomLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_finished);
        setTitle("结算完成");
        getTitleBar().setRightText("完成");
        // The left image is hidden, so the screen can be left through the right text "完成" or a
        // swipe back (isSwipeBackEnabled returns true). Only the right text posts the reload
        // event.
        getTitleBar().getLeftImageView().setVisibility(View.GONE);
        getTitleBar().setTitleColor(R.color.color_004679, 1);
        getTitleBar().setOnTitleBarRightClickedListener(new TitleBar.OnTitleBarRightClickedListener() {
            @Override
            public void onRightClicked(View view) {
                // The event is posted before finish, so subscribers get it while this screen is
                // still closing.
                EventBus.getDefault().post(new ListReloadEvent());
                finish();
            }
        });

        orderNumberView = findViewById(R.id.tv_ordernumber);
        powerStationNameView = findViewById(R.id.tv_powerstationname);
        chargePileCodeView = findViewById(R.id.tv_chargepilecode);
        startTimeView = findViewById(R.id.tv_starttime);
        paymentView = findViewById(R.id.tv_payment);
        electricityFeeView = findViewById(R.id.tv_electricityfeetotal);
        serviceFeeView = findViewById(R.id.tv_servicefeetotal);
        ratedVoltageView = findViewById(R.id.tv_ratedvoltage);
        ratedCurrentView = findViewById(R.id.tv_ratedcurrent);
        ratedPowerView = findViewById(R.id.tv_ratedpower);
        chargeKwhView = findViewById(R.id.tv_chargekwh);
        chargeDurationView = findViewById(R.id.tv_chargeduration);
        detailsContainer = findViewById(R.id.ll_chargedetails);
        settleMethodView = findViewById(R.id.tv_settle_method);

        // The key must match the one createIntent writes.
        orderNumber = getIntent().getStringExtra("Chargeorder");
        loadChargeDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    private void loadChargeDetail() {
        ApiCallback callback = new ApiCallback<ApiResponse2<QueryChargeDetailInfoEntry>>(this) {
            @Override
            public void onResult(ApiResponse2<QueryChargeDetailInfoEntry> response) {
                super.onResult(response);
                // Data is shown only when the call did not fail and carries non-null data. A
                // failed response shows a toast only if its message is non-empty, and a success
                // with null data changes nothing on screen.
                if (!response.isFailed() && response.getData() != null) {
                    showDetail(response.getData());
                } else if (response.isFailed() && !TextUtils.isEmpty(response.getMessage())) {
                    SingleToast.show(response.getMessage());
                }
            }

            @Override
            public void onComplete(Call<ApiResponse2<QueryChargeDetailInfoEntry>> call, boolean isPreExecuteOK) {
                super.onComplete(call, isPreExecuteOK);
                // Closes the dialog that was opened just before the call was enqueued.
                dismissLoadingDialog();
            }
        };

        showLoadingDialog();
        ChargeApi api = ApiClient.create(ChargeApi.class);
        // getLoginResult() is dereferenced directly, so a login result must already be cached when
        // this screen loads.
        String app_stoken = LoginCache.getLoginResult().getApp_stoken();
        api.queryChargeInfo(orderNumber, app_stoken).enqueue(callback);
    }

    private void showLoadingDialog() {
        // Because of the null check, a second call while a dialog is up reuses that dialog instead
        // of stacking another one.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog.LoadingBuilder(this)
                    .show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Resetting the field to null lets the next showLoadingDialog build a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * Stores the order number under "Chargeorder", the same key onCreate reads back.
     */
    public static Intent createIntent(Activity activity, String orderNumber) {
        Intent intent = new Intent(activity, ChargeFinishedActivity.class);
        intent.putExtra("Chargeorder", orderNumber);
        return intent;
    }

    private void showDetail(QueryChargeDetailInfoEntry entry) {
        if (entry != null) {
            TextViewUtils.setTextWithPrefixSuffix(orderNumberView, "订单号-", entry.getOrdernumber(), "");
            TextViewUtils.setTextOrDefault(powerStationNameView, entry.getPowerstationname());
            TextViewUtils.setTextOrDefault(chargePileCodeView, entry.getChargepilecode());
            TextViewUtils.setTextOrDefault(startTimeView, entry.getStarttime());
            TextViewUtils.setTextWithSuffix(paymentView, entry.getPayment(), "元");
            TextViewUtils.setTextWithSuffix(electricityFeeView, entry.getElectricityfeetotal(), "元");
            // The "元" suffix is appended before setTextOrDefault sees the value, so that call
            // always receives a non-empty string.
            TextViewUtils.setTextOrDefault(serviceFeeView, entry.getServicefeetotal() + "元");
            TextViewUtils.setTextOrDefault(ratedVoltageView, entry.getRatedvoltage());
            TextViewUtils.setTextOrDefault(ratedCurrentView, entry.getRatedcurrent());
            TextViewUtils.setTextOrDefault(ratedPowerView, entry.getRatedpower());
            TextViewUtils.setTextOrDefault(chargeKwhView, entry.getChargekwh());
            TextViewUtils.setTextOrDefault(chargeDurationView, entry.getChargeduration());

            // Any verify type other than exactly "COMPANY", including null, shows "充电卡".
            settleMethodView.setText("COMPANY".equals(entry.getVerifyType()) ? "企业电卡" : "充电卡");
            showChargeDetails(entry.getChargedetails());
        }
    }

    private void showChargeDetails(List<QueryChargeDetailInfoEntry.ChargedetailsBean> details) {
        // Existing rows are cleared first, so calling this again replaces the rows instead of
        // appending. A null list leaves the container empty.
        detailsContainer.removeAllViews();
        if (details == null) {
            return;
        }

        int i = 0;
        for (QueryChargeDetailInfoEntry.ChargedetailsBean detailsBean : details) {
            try {
                View detail = LayoutInflater.from(this).inflate(R.layout.list_item_chargedetail, detailsContainer, false);
                TextView tvPeriod = detail.findViewById(R.id.tv_period);
                TextView tvPrice = detail.findViewById(R.id.tv_price);

                String startTime = detailsBean.getStarttime();
                String endTime = detailsBean.getEndtime();
                // Keeps characters from length-8 up to length-3, i.e. the hours and minutes of a
                // string ending in "HH:mm:ss". For example, "...08:30:00" becomes "08:30". A
                // string shorter than 8 characters throws, and the catch below handles it.
                startTime = startTime.substring(startTime.length() - 8, startTime.length() - 3);
                endTime = endTime.substring(endTime.length() - 8, endTime.length() - 3);
                String where = String.format("%s～%s, 充电 %s 度", startTime, endTime, detailsBean.getChargepower());
                tvPeriod.setText(where);

                String price = String.format("价格 %s 元, 服务费 %s 元",
                        MoneyFormat.formatPrice(detailsBean.getDetaileleemoney()),
                        MoneyFormat.formatPrice(detailsBean.getDetailservicemoney()));
                tvPrice.setText(price);

                // i counts only rows actually added, so every row after the first added one shows
                // its divider, and the first row never does.
                if (i > 0) {
                    View divider = detail.findViewById(R.id.divider);
                    divider.setVisibility(View.VISIBLE);
                }
                detailsContainer.addView(detail);
                i++;
            } catch (Exception e) {
                // An exception while building one row, such as a null or too-short time string,
                // skips that row and leaves i unchanged. The loop then continues with the next
                // bean.
                e.getMessage();
            }
        }
    }
}
