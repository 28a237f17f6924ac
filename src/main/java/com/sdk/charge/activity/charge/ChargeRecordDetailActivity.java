/*
 * Shows the full detail of one charge record opened from the record list. onCreate binds the
 * views, takes the order number from the "Chargeorder" extra and calls loadChargeDetail.
 * loadChargeDetail queries the charge info with the cached app_stoken while a loading dialog is
 * shown, and passes successful data to showDetail. showDetail fills the summary fields, formatted
 * prices, coupon amount, settle method name, car plate row and account row, then rebuilds the
 * per-period rows through showChargeDetails. Unlike the settlement screen, it leaves the title
 * bar's left image as is and posts no event.
 */
package com.sdk.charge.activity.charge;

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
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryChargeDetailInfoEntry;
import com.sdk.charge.rpcinterface.response.loginapi.LoginResponse;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.MoneyFormat;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.TextViewUtils;
import com.sdk.charge.widget.CustomLoadingDialog;

import java.util.List;

import retrofit2.Call;

public class ChargeRecordDetailActivity extends BaseActivity2 {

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
    private TextView customerNameView;
    private TextView settleMethodView;
    private LinearLayout accountLayout;
    private LinearLayout carPlateLayout;
    private TextView carPlateNumberView;
    private TextView couponAmountView;
    /**
     * Null whenever no dialog is showing, as kept by showLoadingDialog and dismissLoadingDialog.
     */
    private CustomLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_record_detail);
        setTitle("订单详情");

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
        TextView discountView = findViewById(R.id.tv_discount);
        chargeDurationView = findViewById(R.id.tv_chargeduration);
        detailsContainer = findViewById(R.id.ll_chargedetails);
        customerNameView = findViewById(R.id.tv_customer_name);
        settleMethodView = findViewById(R.id.tv_settle_method);
        accountLayout = findViewById(R.id.llayout_account);
        carPlateLayout = findViewById(R.id.llayout_car_plate_number);
        carPlateNumberView = findViewById(R.id.tv_car_plate_number);
        couponAmountView = findViewById(R.id.tv_coupon_amount);

        // The extra is written under this key by ChargeRecordActivity's item click.
        orderNumber = getIntent().getStringExtra("Chargeorder");
        loadChargeDetail();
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
                // The view is filled only for a non-failed response with non-null data. A failure
                // shows its message as a toast when the message is non-empty.
                if (!response.isFailed() && response.getData() != null) {
                    showDetail(response.getData());
                } else if (response.isFailed() && !TextUtils.isEmpty(response.getMessage())) {
                    SingleToast.show(response.getMessage());
                }
            }

            @Override
            public void onComplete(Call<ApiResponse2<QueryChargeDetailInfoEntry>> call, boolean isPreExecuteOK) {
                super.onComplete(call, isPreExecuteOK);
                // Closes the dialog shown before the request was enqueued.
                dismissLoadingDialog();
            }
        };

        showLoadingDialog();
        ChargeApi api = ApiClient.create(ChargeApi.class);
        // getLoginResult() must be non-null here, as it is dereferenced directly.
        String app_stoken = LoginCache.getLoginResult().getApp_stoken();
        api.queryChargeInfo(orderNumber, app_stoken).enqueue(callback);
    }

    private void showLoadingDialog() {
        // Prevents a second dialog while one is already showing.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog.LoadingBuilder(this)
                    .show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Set back to null so the next show creates a new dialog.
            loadingDialog = null;
        }
    }

    private void showDetail(QueryChargeDetailInfoEntry entry) {
        if (entry != null) {
            TextViewUtils.setTextWithPrefixSuffix(orderNumberView, "交易单号-", entry.getOrdernumber(), "");
            TextViewUtils.setTextOrDefault(powerStationNameView, entry.getPowerstationname());
            TextViewUtils.setTextOrDefault(chargePileCodeView, entry.getChargepilecode());
            TextViewUtils.setTextOrDefault(startTimeView, entry.getStarttime());
            TextViewUtils.setTextOrDefault(customerNameView, entry.getMemoName());
            // All three fees go through MoneyFormat.formatPrice before setPriceText renders them.
            TextViewUtils.setPriceText(paymentView, MoneyFormat.formatPrice(entry.getPayment()));
            TextViewUtils.setPriceText(electricityFeeView, MoneyFormat.formatPrice(entry.getElectricityfeetotal()));
            TextViewUtils.setPriceText(serviceFeeView, MoneyFormat.formatPrice(entry.getServicefeetotal()));

            // An empty or null consumed amount shows "暂无数据". Otherwise the formatted amount is
            // prefixed with "-" to read as a deduction.
            if (TextUtils.isEmpty(entry.getConsumeAmount())) {
                couponAmountView.setText("暂无数据");
            } else {
                String price = MoneyFormat.formatPrice(entry.getConsumeAmount());
                TextViewUtils.setTextWithPrefixSuffix(couponAmountView, "-", price, "");
            }

            TextViewUtils.setTextOrDefault(settleMethodView, entry.getVerifyTypeName());
            TextViewUtils.setTextOrDefault(ratedVoltageView, entry.getRatedvoltage());
            TextViewUtils.setTextOrDefault(ratedCurrentView, entry.getRatedcurrent());
            TextViewUtils.setTextOrDefault(ratedPowerView, entry.getRatedpower());
            // The charged amount gets the "度" suffix, the same unit the per-period rows use.
            TextViewUtils.setTextWithSuffix(chargeKwhView, entry.getChargekwh(), "度");
            TextViewUtils.setTextOrDefault(chargeDurationView, entry.getChargeduration());

            LoginResponse lr = LoginCache.getLoginResponse();
            // The account row is hidden only when the cached login's party id equals the entry's.
            // Without a cached login response the row stays as laid out, and it is never made
            // visible again here.
            if (lr != null && LoginCache.getLoginResponse().getPartyid().equals(entry.getPartyid())) {
                accountLayout.setVisibility(View.GONE);
            }

            // The plate row is shown only when a plate number is present, and hidden otherwise.
            if (!TextUtils.isEmpty(entry.getCarplatenumber())) {
                carPlateNumberView.setText(entry.getCarplatenumber());
                carPlateLayout.setVisibility(View.VISIBLE);
            } else {
                carPlateLayout.setVisibility(View.GONE);
            }
            showChargeDetails(entry.getChargedetails());
        }
    }

    private void showChargeDetails(List<QueryChargeDetailInfoEntry.ChargedetailsBean> details) {
        // Clearing first makes repeated calls replace the rows rather than append to them.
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
                // Keeps the "HH:mm" part of a string ending in "HH:mm:ss". For example,
                // "...21:05:00" becomes "21:05".
                startTime = startTime.substring(startTime.length() - 8, startTime.length() - 3);
                endTime = endTime.substring(endTime.length() - 8, endTime.length() - 3);
                String where = String.format("%s～%s, 充电 %s 度", startTime, endTime, detailsBean.getChargepower());
                tvPeriod.setText(where);

                String price = String.format("价格 %s 元, 服务费 %s 元",
                        MoneyFormat.formatPrice(detailsBean.getDetaileleemoney()),
                        MoneyFormat.formatPrice(detailsBean.getDetailservicemoney()));
                tvPrice.setText(price);

                // Only rows that were actually added advance i, so the first added row has no
                // divider and every later one shows it.
                if (i > 0) {
                    View divider = detail.findViewById(R.id.divider);
                    divider.setVisibility(View.VISIBLE);
                }
                detailsContainer.addView(detail);
                i++;
            } catch (Exception e) {
                // A failure on one bean drops just that row; the remaining beans are still
                // rendered.
                e.getMessage();
            }
        }
    }
}
