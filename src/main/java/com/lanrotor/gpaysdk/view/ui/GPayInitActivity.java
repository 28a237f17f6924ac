/*
 * Runs the first step of a payment. It reads the GPayReq passed as pay_param, selects the network
 * environment and queries the order by its pay id. It then either finishes at once with pay_ok or
 * pay_fail, or opens the cashier screen and passes that screen's result back to this activity's
 * caller. hasLoaded is kept across recreation through saved state, so the query runs once even
 * though onResume fires on every return to the front.
 */
package com.lanrotor.gpaysdk.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import data.network.RetrofitConfig;
import data.network.RetrofitFactory2;
import app.pay.api.PayApi;
import app.pay.cashier.PayBaseActivity;
import app.theme.ThemeUtils;

import com.lanrotor.gpaysdk.R;
import com.lanrotor.gpaysdk.common.GPayReq;
import com.lanrotor.gpaysdk.common.GPaySdkConstants;
import com.lanrotor.gpaysdk.service.models.CashierOrderQueryOutMsgProd;
import com.lanrotor.gpaysdk.service.models.CashierTheme;
import com.lanrotor.gpaysdk.service.repository.ApiResponse;

import java.util.regex.Pattern;


public class GPayInitActivity extends PayBaseActivity {

    public Handler handler = new Handler();
    public boolean hasLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("GpayInitActivity", "=GpayInitActivity=onNewIntent==>");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(GPaySdkConstants.TAG, String.format("=requestCode=%d=resultCode=%d=",
                requestCode, resultCode));
        // Hands the cashier's result intent to this activity's caller as RESULT_OK whatever
        // resultCode was, then closes. The caller reads the cashier's status extra directly, and a
        // null data is passed on as is.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void cancelTip(View view) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(GPaySdkConstants.TAG, "===GPayInitActivity===>onSaveInstanceState");
        // Stored as true unconditionally, so a recreated activity skips the query in onResume.
        outState.putBoolean("hasLoaded", true);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(GPaySdkConstants.TAG, "===GPayInitActivity===>onRestoreInstanceState");
        hasLoaded = savedInstanceState.getBoolean("hasLoaded");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(GPaySdkConstants.TAG, "===GPayInitActivity==>onResume");
        GPayReq req = getIntent().getParcelableExtra("pay_param");
        if (null == req) {
            finishWithResult("pay_fail", "支付订单参数异常");
            return;
        }
        if (!hasLoaded) {
            hasLoaded = true;
            RetrofitConfig.selectEnv(req.getEnv());
            Log.d(GPaySdkConstants.TAG, String.format("=GPayInitActivity=" +
                    "intent get pay param=%s=>", req.toString()));
            startPay(req);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    public final void startPay(GPayReq req) {
        long start = SystemClock.elapsedRealtime();
        showLoading("启动支付...","true");
        PayApi api = (PayApi) RetrofitFactory2.createService(PayApi.class);
        LiveData<ApiResponse<CashierOrderQueryOutMsgProd>> liveData = api.queryPayInfo(req.getPayId(),1);
        // The observer is tied to this activity's lifecycle, so the reply is delivered only while
        // the activity is at least started.
        liveData.observe(this, (status) -> {
            handleQueryResult(start, req, status);
        });
    }

    private void handleQueryResult(long start, GPayReq req, ApiResponse<CashierOrderQueryOutMsgProd> status) {
        // 查询过快时稍作延迟，避免加载框一闪而过
        long interval = 0;
        // Example: a reply after 300 ms gets a 500 ms delay, so the loading dialog shows for about
        // 800 ms. A reply after 1200 ms is handled with no delay.
        if (SystemClock.elapsedRealtime() - start < 1000) {
            interval = 500;
        }
        if (status != null && status.getSucc() && status.getResult() != null
                && status.getResult().getCashierOrder() != null) {
            String themecode = req.getThemeCode();
            // A request theme code of the form #RRGGBB, such as #1A2B3C, takes priority over the
            // server's theme. The empty-string fallback keeps Pattern.matches from receiving null.
            if (Pattern.matches("^#([0-9a-fA-F]){6}$",TextUtils.isEmpty(themecode) ? "":themecode)) {
                ThemeUtils.saveThemeColor(getBaseContext(), req.getThemeCode());
            } else {
                CashierTheme theme = status.getResult().getCashierTheme();
                if (theme != null) {
                    ThemeUtils.saveThemeColor(getBaseContext(), theme.getThemeCode());
                }
            }
            String payStatus = status.getResult().getCashierOrder().getPayStatus();
            // contains tests for substrings of the literal list. A status of 2, 4 or 6 finishes as
            // paid, 1 or 5 finishes as closed, and any other status opens the cashier.
            if ("2,4,6".contains(payStatus)) {
                long finalInterval1 = interval;
                handler.postDelayed(() -> {
                    finishWithResult("pay_ok", "该笔订单已支付！");
                }, finalInterval1);
            } else if ("1,5".contains(payStatus)) {
                long finalInterval2 = interval;
                handler.postDelayed(() -> {
                    finishWithResult("pay_fail", "该笔订单已关闭！");
                }, finalInterval2);
            } else {
                launchCashier(req, status.getResult(), interval);
            }
        } else {
            long finalInterval = interval;
            handler.postDelayed(() -> {
                dismissLoading();
                String errMsg = status == null ? "网络请求错误，请稍后再试" : status.getMessage();
                // When the reply carries a result but no cashier order, an order-not-found message
                // replaces the server message. A null reply gets a network-error message instead.
                errMsg = status != null && status.getResult() != null &&
                        status.getResult().getCashierOrder() == null?"未查询到订单信息":errMsg;
                finishWithResult("pay_fail", errMsg);
            }, finalInterval);
        }
    }

    /**
     * Opens the cashier screen after interval milliseconds, passing the original request and the
     * queried order info as extras. Its result comes back through onActivityResult.
     */
    public void launchCashier(GPayReq req, CashierOrderQueryOutMsgProd result, long interval) {
        handler.postDelayed(() -> {
            Intent intent = new Intent();
            intent.setClassName(this, GPaySdkActivity.class.getName());
            intent.putExtra("pay_param", req);
            intent.putExtra("payinfo_param", result);
            startActivityForResult(intent, GPaySdkConstants.REQEUST_CODE);
            // This open animation pairs with the close animation in GPaySdkActivity.finish.
            overridePendingTransition(R.anim.gpay_anim_activity_open, R.anim.gpay_anim_activity_silent);
            dismissLoading();
        }, interval);
    }

    /**
     * Always reports RESULT_OK, so success or failure travels only in the RESULT_GPAY_STAUTS extra
     * (pay_ok or pay_fail here). A non-blank message is also shown as a toast.
     */
    public void finishWithResult(String status, String message) {
        if (ThemeUtils.isNotBlank(message))
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra(GPaySdkConstants.RESULT_GPAY_STAUTS,status);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(GPaySdkConstants.TAG, "===GPayInitActivity==>onPause");
    }
}
