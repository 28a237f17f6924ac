/*
 * Holds the bank-transfer screen's state. updateTransferInfo fills the subtitle and a styled hint
 * from colorHex, so colorHex has to be set before that call.
 */
package com.lanrotor.gpaysdk.viewmodels;

import android.app.Application;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * 对公转账页面数据
 */
public class TransferViewModelWithLiveData extends AndroidViewModel {
    /** 主题色，如 "#ff35a073"，用于提示文字中的强调部分 */
    public String colorHex;
    /** 收款账户 */
    public final MutableLiveData<Account> accountLiveData = new MutableLiveData<>();
    /** 转账提示 */
    public final MutableLiveData<Spanned> contentLiveData = new MutableLiveData<>();
    /** 副标题 */
    public final MutableLiveData<String> subtitleLiveData = new MutableLiveData<>();

    public TransferViewModelWithLiveData(@NonNull Application application) {
        super(application);
    }

    /** 收款账户信息 */
    public static class Account {
        /** 开户行 */
        public String bankName;
    }

    /** 刷新转账信息 */
    public void updateTransferInfo() {
        // Creates an empty Account only when none exists, so an account set earlier is kept.
        if (accountLiveData.getValue() == null) accountLiveData.setValue(new Account());
        subtitleLiveData.setValue("对公转账");
        // Html 只认 #RRGGBB，去掉透明度
        String color = String.format("#%06X", Color.parseColor(colorHex) & 0xFFFFFF);
        // Only the account phrase gets the theme color; the rest keeps the TextView's own color.
        contentLiveData.setValue(Html.fromHtml("请向下方<font color='" + color
                + "'>收款账户</font>转账，银行通知支付成功后订单完成"));
    }
}
