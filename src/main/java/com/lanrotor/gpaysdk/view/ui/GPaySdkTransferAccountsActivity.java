/*
 * Shows bank-transfer instructions: account details bound from TransferViewModelWithLiveData, copy
 * buttons that put each detail on the clipboard, and a four-step guide drawn by
 * GPayVerticalStepLinearLayout. Leaving through cancelTip returns pay_cancel to the cashier, which
 * forwards it to its own caller.
 */
package com.lanrotor.gpaysdk.view.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.gpay.databinding.GPayTransferBinding;
import app.pay.cashier.PayBaseActivity;

import com.lanrotor.gpaysdk.R;
import com.lanrotor.gpaysdk.common.GPaySdkConstants;
import com.lanrotor.gpaysdk.view.widgets.GPayVerticalStepLinearLayout;
import com.lanrotor.gpaysdk.viewmodels.TransferViewModelWithLiveData;

import java.util.ArrayList;

public class GPaySdkTransferAccountsActivity extends PayBaseActivity {

    public TransferViewModelWithLiveData viewModel;
    public GPayTransferBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_gpay_sdk);
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication())).get(TransferViewModelWithLiveData.class);
        // toHexString of the ARGB color int includes the alpha byte, so an opaque color such as
        // 0xFF3F51B5 becomes #ff3f51b5, eight hex digits.
        viewModel.colorHex = "#" + Integer.toHexString(getResources().getColor(R.color.colorPrimary));
        binding.setTransferViewModel(viewModel);
        binding.setLifecycleOwner(this);
        viewModel.updateTransferInfo();
        // setAlpha takes 0 to 255, so 20 makes each copy button's background about 8% opaque. The
        // step title below uses 50, about 20%.
        binding.merchantInfoBinding.firstCopy.getBackground().setAlpha(20);
        binding.merchantInfoBinding.secondCopy.getBackground().setAlpha(20);
        binding.merchantInfoBinding.thirdCopy.getBackground().setAlpha(20);
        binding.merchantInfoBinding.fourthCopy.getBackground().setAlpha(20);

        binding.stepTitle.getBackground().setAlpha(50);

        GPayVerticalStepLinearLayout gPayVerticalStepLinearLayout = binding.stepLayout;
        // Items are added in display order, steps one to four, even though the variables are named
        // item4 down to item1. The list order matches the number icons 1 to 4.
        ArrayList<GPayVerticalStepLinearLayout.StepItem> setpItems = new ArrayList<>();
        GPayVerticalStepLinearLayout.StepItem item4 = new GPayVerticalStepLinearLayout.StepItem();

        item4.text = "复制上方的【转账户名】的收款账户信息";
        item4.icon = getResources().getDrawable(R.drawable.gpay_ic_item_number1);
        setpItems.add(item4);

        GPayVerticalStepLinearLayout.StepItem item3 = new GPayVerticalStepLinearLayout.StepItem();
        item3.text = "打开您的手机银行APP或银行网银，粘贴对应的信息";
        item3.icon = getResources().getDrawable(R.drawable.gpay_ic_item_number2);
        setpItems.add(item3);

        GPayVerticalStepLinearLayout.StepItem item2 = new GPayVerticalStepLinearLayout.StepItem();
        item2.text = "在手机银行APP或银行网银中进行转账";
        item2.icon = getResources().getDrawable(R.drawable.gpay_ic_item_number3);
        setpItems.add(item2);

        GPayVerticalStepLinearLayout.StepItem item1 = new GPayVerticalStepLinearLayout.StepItem();
        item1.text = "转账完成，银行通知支付成功";
        item1.icon = getResources().getDrawable(R.drawable.gpay_ic_item_number4);
        setpItems.add(item1);

        gPayVerticalStepLinearLayout.setContentItems(setpItems);

    }

    @Override
    public void cancelTip(View view) {

        // Reports cancellation as RESULT_OK with pay_cancel in the status extra;
        // GPaySdkActivity.onActivityResult needs this non-null intent to forward it.
        Intent intent = new Intent();
        intent.putExtra(GPaySdkConstants.RESULT_GPAY_STAUTS,"pay_cancel");
        setResult(RESULT_OK,intent);
        finish();
    }

    public void orderPay(View view) {

    }

    /**
     * The four copy buttons are told apart by view id. The first three copy fixed strings, and the
     * fourth copies the bank name of the account currently held in accountLiveData.
     */
    public void copyToClipboard(View view) {
        String transNumber = "";
        String text = "";
        if (view.getId() == R.id.gpay_copy_1) {
            transNumber = "1";
            text = "转账户号";
        } else if (view.getId() == R.id.gpay_copy_2) {
            transNumber = "2";
            text = "转账账号";
        } else if (view.getId() == R.id.gpay_copy_3) {
            transNumber = "3";
            text = "对公银行";
        } else if (view.getId() == R.id.gpay_copy_4) {
            transNumber = viewModel.accountLiveData.getValue().bankName;
            text = "开户行";
        }
        // Any other view id copies an empty string and toasts only the success suffix.
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        // A null label is passed, so only the value itself is placed on the clipboard.
        myClip = ClipData.newPlainText(null, transNumber);
        myClipboard.setPrimaryClip(myClip);
        // The toast names the copied field, followed by a copied-successfully suffix.
        Toast.makeText(getApplication(), text + "复制成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
