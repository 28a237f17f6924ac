/*
 * Holds the cashier screen's state in five independent MutableLiveData fields that the screen
 * writes and observes. Each value is null until something sets it. As an AndroidViewModel, it
 * keeps its last values across configuration changes.
 */
package com.lanrotor.gpaysdk.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import data.model.PaymentInfo;

/**
 * 收银台页面数据
 */
public class MainViewModelWithLiveData extends AndroidViewModel {
    /** 标题行文字，为 null 时标题行隐藏 */
    public final MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    /** 支付按钮文字 */
    public final MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    /** 订单状态提示（查询失败时的服务端提示），含“过期”时收银台以支付失败结束 */
    public final MutableLiveData<String> statusLiveData = new MutableLiveData<>();
    /** 将要支付的支付方式 */
    public final MutableLiveData<PaymentInfo> resultLiveData = new MutableLiveData<>();
    /** 列表中选中的支付方式 */
    public final MutableLiveData<PaymentInfo> channelData = new MutableLiveData<>();

    public MainViewModelWithLiveData(@NonNull Application application) {
        super(application);
    }
}
