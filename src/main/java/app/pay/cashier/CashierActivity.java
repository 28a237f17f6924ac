/*
 * Base for the cashier screens: loads the order for payRequest's id, fills the first channel list
 * with one row per payment mode, tracks the chosen mode and returns a result status to the caller.
 * Both queries observe a LiveData from PayApi with this activity as lifecycle owner, so callbacks
 * arrive on the main thread and only while the screen is started. The order shown last is kept in
 * payInfo. The display and error paths read controller and viewModel, which must be set before a
 * query returns. Leaving goes through finishWithStatus, after a poll finds a final state or from
 * the cancel dialog.
 */
package app.pay.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.adapter.ChannelAdapter;
import app.gpay.databinding.GPaySdkActivityBinding;
import app.pay.api.PayApi;
import app.theme.ThemeUtils;
import data.model.Amount;
import data.model.PaymentInfo;
import data.network.RetrofitFactory2;

import com.lanrotor.gpaysdk.R;
import com.lanrotor.gpaysdk.common.GPayReq;
import com.lanrotor.gpaysdk.common.GPaySdkConstants;
import com.lanrotor.gpaysdk.common.GPayStatus;
import com.lanrotor.gpaysdk.service.models.CashierOrder;
import com.lanrotor.gpaysdk.service.models.CashierOrderQueryOutMsgProd;
import com.lanrotor.gpaysdk.service.models.PayChannel;
import com.lanrotor.gpaysdk.service.models.PayChannelMode;
import com.lanrotor.gpaysdk.service.repository.ApiResponse;
import com.lanrotor.gpaysdk.viewmodels.MainViewModelWithLiveData;

import java.util.Arrays;
import java.util.List;

/**
 * 收银台基类：订单查询与展示、支付方式选择、支付结果查询和结束收银台
 */
public abstract class CashierActivity extends PayBaseActivity {
    /** 订单已支付的状态 */
    public static final List<String> PAID_STATUS = Arrays.asList("2", "4", "6");
    /** 订单已关闭的状态 */
    public static final List<String> CLOSED_STATUS = Arrays.asList("1", "5");

    public GPaySdkActivityBinding controller;
    public MainViewModelWithLiveData viewModel;
    /** 订单信息（GPayInitActivity 已查询时随 intent 传入） */
    public CashierOrderQueryOutMsgProd payInfo;
    /** 支付请求 */
    public GPayReq payRequest;
    /** 主题色 */
    public String appKey;
    /** 已拉起支付应用，回到收银台时查询支付结果 */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent and then reads as null; each query dereferences payRequest,
        // so it must be present before queryPayStatus or pollPayStatus runs.
        payRequest = getIntent().getParcelableExtra("pay_param");
        payInfo = getIntent().getParcelableExtra("payinfo_param");
        appKey = ThemeUtils.getThemeColor(this);
    }

    /**
     * 查询订单并展示
     */
    public void queryPayStatus() {
        showLoading();
        // Each call builds a new service and registers a new observer on the LiveData that the
        // call returns.
        PayApi api = RetrofitFactory2.createService(PayApi.class);
        api.queryPayInfo(payRequest.getPayId(), 1).observe(this, status -> {
            dismissLoading();
            // hasOrder needs a successful response that carries a cashier order; anything less,
            // including a null response, goes to showError.
            if (hasOrder(status)) {
                showOrder(status.getResult());
            } else {
                showError(status);
            }
        });
    }

    /**
     * 从支付应用回来后查询支付结果：已支付或已关闭时结束收银台，否则刷新订单留在收银台
     */
    public void pollPayStatus() {
        showLoading("查询支付结果...");
        PayApi api = RetrofitFactory2.createService(PayApi.class);
        api.queryPayInfo(payRequest.getPayId(), 1).observe(this, status -> {
            dismissLoading();
            if (hasOrder(status)) {
                String payStatus = status.getResult().getCashierOrder().getPayStatus();
                // Only a state in one of the two lists ends the cashier; any other state,
                // including null, redisplays the order. Example: "5" is closed, so
                // finishWithStatus(null, "5") reports PAY_FAIL.
                if (PAID_STATUS.contains(payStatus) || CLOSED_STATUS.contains(payStatus)) {
                    finishWithStatus(null, payStatus);
                } else {
                    showOrder(status.getResult());
                    Toast.makeText(getApplicationContext(), "订单尚未支付", Toast.LENGTH_SHORT).show();
                }
            } else {
                showError(status);
            }
        });
    }

    /**
     * The checks run in this order, so each getter is called only once its receiver is known to be
     * non-null.
     */
    private static boolean hasOrder(ApiResponse<CashierOrderQueryOutMsgProd> status) {
        return status != null && status.getSucc() && status.getResult() != null
                && status.getResult().getCashierOrder() != null;
    }

    private void showError(ApiResponse<CashierOrderQueryOutMsgProd> status) {
        // A null response gets a fixed network-error text; otherwise the response's own message is
        // used.
        String message = status == null ? "网络请求错误，请稍后再试" : status.getMessage();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        viewModel.statusLiveData.setValue(message);
    }

    /**
     * 展示订单：待付金额（分）、标题和各支付方式
     */
    public void showOrder(CashierOrderQueryOutMsgProd info) {
        payInfo = info;
        CashierOrder order = info.getCashierOrder();
        // The unpaid amount wins when present. The string is parsed as a number, so "1250" becomes
        // 1250.0; a null string leaves the amount null, and a non-numeric one throws
        // NumberFormatException.
        String cents = order.getNonPayAmount() != null ? order.getNonPayAmount() : order.getPayAmount();
        Amount amount = new Amount();
        amount.amount = cents == null ? null : Double.valueOf(cents);
        controller.setAmount(amount);
        viewModel.titleLiveData.setValue(info.getCashierTheme() == null ? null : info.getCashierTheme().getTitle());

        // Only the first list is rebuilt. It is emptied and refilled with one unchecked row per
        // mode, taking channels in order and skipping any channel whose mode list is null.
        ChannelAdapter adapter = (ChannelAdapter) controller.channelList.getAdapter();
        adapter.items.clear();
        if (info.getPayChannelList() != null) {
            for (PayChannel channel : info.getPayChannelList()) {
                if (channel.getPayChannelModeList() == null) continue;
                for (PayChannelMode mode : channel.getPayChannelModeList()) {
                    adapter.items.add(new PaymentInfo(channelIcon(mode.getCashierChannelType()),
                            mode.getModeId(), mode.getModeName(), false, mode.getMerchantModeId()));
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Clearing the result drops any earlier selection, since nothing in the refreshed list is
        // checked.
        viewModel.resultLiveData.setValue(null);
        viewModel.messageLiveData.setValue("请选择支付方式");
    }

    /**
     * 支付渠道类型是 GpayChannelServerId 的序号，按它选图标（收银台按图标区分支付方式）
     */
    public static int channelIcon(int cashierChannelType) {
        // The type is used as an index into the enum constants, so icons follow their declared
        // order. Example: -1, or any value from ids.length up, gets the bank icon without
        // indexing.
        GPaySdkConstants.GpayChannelServerId[] ids = GPaySdkConstants.GpayChannelServerId.values();
        if (cashierChannelType < 0 || cashierChannelType >= ids.length) return R.drawable.gpay_ic_bankpay;
        switch (ids[cashierChannelType]) {
            case XXX_1:
            case XXX_2:
            case CMB_WX_MINPROM_PAY:
                return R.drawable.gpay_ic_wxpay;
            case CMB_ALIPAY_NATIVE:
                return R.drawable.gpay_ic_alipay;
            case XXX_3:
            case UNI_UNIPAY:
                return R.drawable.gpay_ic_unipay;
            default:
                return R.drawable.gpay_ic_bankpay;
        }
    }

    /**
     * 选中支付方式：只留这一项选中，支付按钮显示“打开XX支付￥金额”
     * @param list 1 为第一个支付方式列表，否则为第二个
     */
    public void selectChannel(int list, int position, MutableLiveData<PaymentInfo> channelData, Amount amount) {
        RecyclerView channelList = list == 1 ? controller.channelList : controller.secondChannelList;
        ChannelAdapter adapter = (ChannelAdapter) channelList.getAdapter();
        // Only items of the chosen list are unchecked; the other list keeps its state.
        for (PaymentInfo item : adapter.items) item.checked = false;
        // adapter.selectChannel runs before channelData is read, and its return value becomes the
        // message.
        viewModel.messageLiveData.setValue(adapter.selectChannel(position, channelData, amount));
        viewModel.resultLiveData.setValue(channelData.getValue());
    }

    /**
     * 结束收银台，把结果交回调用方
     * @param status pay_ok/pay_fail/pay_cancel；为 null 时由 payStatus 得出
     * @param payStatus 订单支付状态
     */
    public void finishWithStatus(String status, String payStatus) {
        if (status == null) {
            // Any payStatus not in PAID_STATUS, including a closed one, gives PAY_FAIL.
            status = PAID_STATUS.contains(payStatus) ? GPayStatus.PAY_OK : GPayStatus.PAY_FAIL;
        }
        Intent intent = new Intent();
        intent.putExtra(GPaySdkConstants.RESULT_GPAY_STAUTS, status);
        // RESULT_OK is sent for every outcome; the caller tells outcomes apart by the status
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void cancelTip(View view) {
        // The negative button only closes the dialog; the positive button is the only way out and
        // ends the cashier with PAY_CANCEL. The view argument is not read.
        new AlertDialog.Builder(this)
                .setMessage("确定放弃本次支付吗？")
                .setNegativeButton("继续支付", null)
                .setPositiveButton("放弃", (dialog, which) -> finishWithStatus(GPayStatus.PAY_CANCEL, null))
                .show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it only opens the
        // confirmation dialog.
        cancelTip(null);
    }
}
