/*
 * Shows the cashier screen: a list of payment methods bound to MainViewModelWithLiveData, plus an
 * action button that creates a payment for the selected method. For the chosen method, the
 * server's payRequest data goes to the UnifyPay plugin for Alipay or WeChat, or to the UnionPay
 * assistant, or the bank-transfer screen opens. Handing off to an external app sets the inherited
 * loading flag, and onResume uses that flag on return to poll the payment status. Status changes
 * reach PaymentStatusObserver through statusLiveData, and onNewIntent reads WeChat SDK responses
 * forwarded by GPaySdkUtil.wxResult.
 */
package com.lanrotor.gpaysdk.view.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import data.model.PaymentInfo;
import data.network.RetrofitConfig;
import data.network.RetrofitFactory2;
import app.pay.api.PayApi;
import app.channel.adapter.ChannelAdapter;
import app.pay.cashier.CashierActivity;
import app.pay.cashier.CashierActivityListener;
import app.pay.cashier.PaymentStatusObserver;
import app.gpay.core.ui.decoration.LineItemDecoration;
import app.theme.ThemeUtils;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.lanrotor.gpaysdk.R;
import com.lanrotor.gpaysdk.common.GPaySdkConstants;
import com.lanrotor.gpaysdk.service.models.CashierOrderPayInfoOutMsgProd;
import com.lanrotor.gpaysdk.service.repository.ApiResponse;
import com.lanrotor.gpaysdk.viewmodels.MainViewModelWithLiveData;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GPaySdkActivity extends CashierActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // controller, viewModel, appKey, payInfo and payRequest are fields inherited from
        // CashierActivity; this method assigns only controller and viewModel.
        controller = DataBindingUtil.setContentView(this, R.layout.activity_gpay_sdk);
        ChannelAdapter adapter = new ChannelAdapter(new ArrayList<PaymentInfo>());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        controller.channelList.setLayoutManager(layoutManager);

        final LineItemDecoration div = new LineItemDecoration(controller.getRoot().getContext(),
                1, ContextCompat.getColor(getBaseContext(), R.color.gpay_zeekr_clor_line));
        controller.channelList.addItemDecoration(div);
        controller.channelList.setAdapter(adapter);
        adapter.listener = new CashierActivityListener(this);

        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory
                .getInstance(this.getApplication())).get(MainViewModelWithLiveData.class);

        controller.setViewModel(viewModel);
        controller.setLifecycleOwner(this);
        // dpToPx converts 5 dp into pixels for the current screen density before it is applied to
        // the button background.
        ThemeUtils.applyBackground(controller.actionButton, appKey,
            ThemeUtils.dpToPx(getBaseContext(), 5.0F));
        // Without order info, the payment status is queried first; with order info, as
        // GPayInitActivity passes it, the order is shown directly. A null payRequest returns
        // early, before the status observer below is attached.
        if (payInfo == null) {
            if (payRequest == null)
                return;
            payRequest.isTest();
            RetrofitConfig.selectEnv(payRequest.getEnv());
            Log.d(GPaySdkConstants.TAG, String.format("==intent get pay param=%s=>",
                    payRequest.toString()));
            queryPayStatus();
        } else {
            if (payRequest == null)
                return;
            RetrofitConfig.selectEnv(payRequest.getEnv());
            showOrder(payInfo);
        }
        viewModel.statusLiveData.observe(this, new PaymentStatusObserver(this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(GPaySdkConstants.TAG, "=GPaySdkActivity=onNewIntent==>");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Anonymous BaseResp used only to read the common response fields. getType takes the
            // command type from the bundle's _wxapi_command_type key.
            BaseResp wxResp = new BaseResp() {
                @Override
                public boolean checkArgs() {
                    return false;
                }

                @Override
                public int getType() {
                    return bundle.getInt("_wxapi_command_type");
                }
            };
            wxResp.fromBundle(bundle);
            Log.d(GPaySdkConstants.TAG, "==wxResp==>" + wxResp.getType());
            // Only a mini-program launch response is decoded further, and only its openId is
            // logged.
            if (wxResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp(bundle);
                Log.d(GPaySdkConstants.TAG, "==wxResp=mini=>" + resp.openId);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(GPaySdkConstants.TAG, "===GPaySDKActivity==>onResume");
        // handlePayResponse sets loading after handing off to Alipay, WeChat or UnionPay. Clearing
        // it first means a return from such an app polls the status once, and later resumes do not
        // poll again.
        if (loading) {
            loading = false;
            dismissLoading();
            String payStatus = null;
            if (TextUtils.isEmpty(payStatus)) {
                pollPayStatus();
            } else
                finishWithStatus(null,payStatus);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This close animation pairs with the open animation used by
        // GPayInitActivity.launchCashier.
        overridePendingTransition(R.anim.gpay_anim_activity_silent, R.anim.gpay_anim_activity_close);
    }

    /**
     * Does nothing when resultLiveData holds no selected channel.
     */
    public void orderPay(View view) {
        PaymentInfo info = viewModel.resultLiveData.getValue();
        if (info != null) {
            showLoading();
            JSONObject data = new JSONObject();
            try {
                data.put("payIdEncryption", payRequest.getPayId());
                // The selected row's subtitle field supplies the merchant mode id sent to the
                // server.
                data.put("merChantModeId", info.subtitle);
                data.put("fundChannelCode", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), data.toString());
            PayApi api = (PayApi)RetrofitFactory2.createService(PayApi.class);
            LiveData<ApiResponse<CashierOrderPayInfoOutMsgProd>> liveData = api.createPayment(body);
            liveData.observe(this, (status) -> {
                handlePayResponse(info, view, status);
            });
        }
    }

    private void handlePayResponse(PaymentInfo info, View view, ApiResponse<CashierOrderPayInfoOutMsgProd> status) {
        Log.d(GPaySdkConstants.TAG, new Gson().toJson(status));
        // Dispatch uses the row's icon resource id, so each channel is recognised by the drawable
        // its PaymentInfo carries. An unmatched icon only dismisses the dialog.
        if (status != null && status.getSucc() && status.getResult() != null) {
            CashierOrderPayInfoOutMsgProd data = status.getResult();
            if (info.iconRes == R.drawable.gpay_ic_alipay) {
                final UnifyPayRequest request = new UnifyPayRequest();
                request.payChannel = "02";
                request.payData = data.getPayRequest();
                Log.d(GPaySdkConstants.TAG, "==>支付宝二维码 " + request.payData);
                UnifyPayPlugin.getInstance(GPaySdkActivity.this).sendPayRequest(request);
                loading = true;
            } else if (info.iconRes == R.drawable.gpay_ic_wxpay) {
                // 检查是否已安装微信
                Context applicationContext = getApplicationContext();
                PackageManager packageManager = applicationContext.getPackageManager();
                boolean wxInstalled = false;
                // Scans the installed package list for the WeChat package. If it is absent, only a
                // toast is shown and loading stays false, so onResume will not poll.
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
                if (installedPackages != null) {
                    for (int i = 0; i < installedPackages.size(); i++) {
                        if (installedPackages.get(i).packageName.equals("com.tencent.mm")) {
                            wxInstalled = true;
                            break;
                        }
                    }
                }
                if (!wxInstalled) {
                    Toast.makeText(getApplicationContext(),
                            "尚未安装微信应用，请安装后使用", Toast.LENGTH_LONG)
                            .show();
                } else {
                    final UnifyPayRequest weReq = new UnifyPayRequest();
                    weReq.payChannel = "01";
                    weReq.payData = data.getPayRequest();
                    Log.d(GPaySdkConstants.TAG, "==>payWX " + weReq.payData);
                    UnifyPayPlugin.getInstance(GPaySdkActivity.this).sendPayRequest(weReq);
                    loading = true;
                }
            } else if (info.iconRes == R.drawable.gpay_ic_unipay) {
                String tn;
                try {
                    // UnionPay needs the transaction number tn, read from the JSON in payRequest.
                    // If parsing fails, a placeholder is passed and startPay still runs.
                    JSONObject obj = new JSONObject(data.getPayRequest());
                    tn = obj.getString("tn");
                } catch (JSONException e) {
                    tn = "空";
                    e.printStackTrace();
                }
                UPPayAssistEx.startPay(GPaySdkActivity.this, null, null, tn, "00");
                loading = true;
                Log.d(GPaySdkConstants.TAG, "==>云闪付支付 tn = " + tn);
            } else if (info.iconRes == R.drawable.gpay_ic_bankpay) {
                jumpTransfer(view);
            }


            // Runs after every branch, matched or not, so the dialog does not stay up after a
            // successful reply.
            dismissLoading();

        } else {
            dismissLoading();
            // A null reply shows a network-error text; otherwise the server's message is shown. In
            // both cases the user stays on the cashier.
            Toast.makeText(getApplicationContext(),
                    status == null ? "网络请求错误，请稍后再试" : status.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 转账页交回的结果（放弃支付 pay_cancel）转给调用方；转账页按返回键回来没有 intent，留在收银台
        if (requestCode == GPaySdkConstants.REQEUST_CODE && data != null) {
            finishWithStatus(data.getStringExtra(GPaySdkConstants.RESULT_GPAY_STAUTS), null);
        }
    }

    /**
     * Opens the bank-transfer screen under the same request code, so its cancel result is handled
     * by onActivityResult above.
     */
    public void jumpTransfer(View view) {
        Intent intent = new Intent();
        intent.setClassName(GPaySdkActivity.this, GPaySdkTransferAccountsActivity.class.getName());
        intent.putExtra("pay_param", "");
        startActivityForResult(intent, GPaySdkConstants.REQEUST_CODE);
    }


    @Override
    public void onDestroy() {
        Log.d(GPaySdkConstants.TAG, "===GPaySDKActivity==>onDestroy");
        // super.onDestroy is guarded so that an exception there does not stop dismissLoading from
        // running.
        try {
            super.onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dismissLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(GPaySdkConstants.TAG, "===GPaySDKActivity==>onPause");
    }
}
