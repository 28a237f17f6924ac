/*
 * Lets the user top up the charging account by picking one of six preset amounts or typing one,
 * accepting the agreement, choosing a pay channel and submitting. The chosen amount lives in the
 * money field, written both by the preset buttons (from their view tag) and by the text watcher,
 * and updateStartButton recomputes whether submitting is allowed whenever the amount or the
 * agreement box changes. onCreate also asks the server for the pay channel list to decide whether
 * channel 1's layout is shown, and onResume refreshes the displayed balance. Submitting calls
 * startPay, which shows a loading dialog, requests a prepay order and, when the response carries a
 * page address, opens RechargeIntentActivity with it.
 */
package com.sdk.charge.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.api.WalletApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryChargeAccountEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.SelectPubDictionaryListByParamEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.WXPayEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.WebLinks;
import com.sdk.charge.widget.CustomLoadingDialog;

import java.util.List;

import retrofit2.Call;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * The six preset buttons; each button's tag supplies its amount string, and at most one is
     * marked selected at a time.
     */
    private Button[] moneyButtons; //金额
    private TextView balanceText;   //余额
    private EditText moneyInput;    //输入的金额
    /**
     * Non-null only between showLoadingDialog and dismissLoadingDialog, so a second request while
     * one is in flight reuses the same dialog instead of stacking another.
     */
    private CustomLoadingDialog loadingDialog;
    /**
     * Amount as typed or taken from a preset tag; may be empty, or text that does not parse as a
     * number.
     */
    private String money;
    private CheckBox agreementCheck; //充值协议
    private Button startChargeButton;    //开始充值按钮
    private CheckBox tfPayCheck;         //充值渠道 1
    private CheckBox wxPayCheck;         //充值渠道 2.微信支付
    private LinearLayout tfPayLayout;    //渠道1支付布局
    private LinearLayout wxPayLayout;    //微信支付布局

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, RechargeActivity.class);
    }

    private void resetMoneyButtons() {
        for (Button button : moneyButtons) {
            button.setSelected(false);
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoadingDialog build a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * Enables submit only when the amount is non-empty, the agreement is checked and the amount
     * parses to a number above zero: "0", "abc" or "-5" leave it disabled, "0.01" enables it. The
     * negated comparison also rejects NaN, which Double.parseDouble returns for the text NaN.
     */
    private void updateStartButton() {
        boolean enable = !TextUtils.isEmpty(money) && agreementCheck.isChecked();
        if (enable) {
            try {
                double amount = Double.parseDouble(money);
                if (!(amount > 0)) {
                    enable = false;
                }
            } catch (Exception ex) {
                enable = false;
            }
        }
        startChargeButton.setEnabled(enable);
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog.LoadingBuilder(this)
                    .setMessage("请稍候")
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitle("充值");

        moneyButtons = new Button[6];
        moneyButtons[0] = (Button) findViewById(R.id.btn_money1);
        moneyButtons[1] = (Button) findViewById(R.id.btn_money2);
        moneyButtons[2] = (Button) findViewById(R.id.btn_money3);
        moneyButtons[3] = (Button) findViewById(R.id.btn_money4);
        moneyButtons[4] = (Button) findViewById(R.id.btn_money5);
        moneyButtons[5] = (Button) findViewById(R.id.btn_money6);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        moneyInput = (EditText) findViewById(R.id.et_money);
        startChargeButton = (Button) findViewById(R.id.btn_start_charge);
        tfPayCheck = (CheckBox) findViewById(R.id.cbTfPay);
        wxPayCheck = (CheckBox) findViewById(R.id.cbWxPay);
        tfPayLayout = (LinearLayout) findViewById(R.id.llayout_tf_pay);
        wxPayLayout = (LinearLayout) findViewById(R.id.llayout_wx_pay);


        // The check boxes ignore direct taps; taps on the surrounding layouts set them in onClick,
        // which always checks one and unchecks the other.
        tfPayCheck.setClickable(false);
        wxPayCheck.setClickable(false);
        tfPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        startChargeButton.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing any character deselects the presets so the typed value wins; clearing the
                // text leaves the preset selection alone.
                if (s.length() > 0) {
                    resetMoneyButtons();
                }

                money = s.toString();
                //最多保留两位小数
                if (money.length() > 0 && money.contains(".") && money.length() - money.indexOf(".") > 3) {
                    money = money.substring(0, money.indexOf(".") + 3);
                    // setText runs this watcher again, but "12.34" gives 5 - 2 = 3, which does not
                    // exceed 3, so the second pass leaves it; the cursor is then moved to the end.
                    moneyInput.setText(money);
                    moneyInput.setSelection(money.length());
                }
                updateStartButton();
            }
        });

        for (Button button : moneyButtons) {
            button.setOnClickListener(this);
        }

        // updateStartButton reads this box, so it has to be bound before the user can type or tap
        // a preset.
        agreementCheck = (CheckBox) findViewById(R.id.ck_agreement);
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateStartButton();
            }
        });
        loadPayChannels();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched again each time the screen returns to the foreground, for example
        // after the pay page closes.
        refreshBalance(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_money1 || id == R.id.btn_money2 || id == R.id.btn_money3 || id == R.id.btn_money4
                || id == R.id.btn_money5 || id == R.id.btn_money6) {
            resetMoneyButtons();
            // Clearing the input runs the text watcher with empty text, which sets money to an
            // empty string, so money is assigned from the tag after this call, not before.
            v.setSelected(true);
            moneyInput.setText("");
            money = (String) v.getTag();
            updateStartButton();
        } else if (id == R.id.btn_start_charge) {
            if (TextUtils.isEmpty(money)) {
                SingleToast.show("请输入金额");
                return;
            }
            // Only channel 1 checks the 100000 cap; if parsing throws, the exception is caught and
            // the request is still sent. With neither channel checked the click does nothing.
            if (tfPayCheck.isChecked()) {
                try {
                    if (!TextUtils.isEmpty(money) && Double.parseDouble(money) > 100000) {
                        SingleToast.show("充值不能超过十万元");
                        return;
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                startPay("CHARGE", money);
            } else if (wxPayCheck.isChecked()) {
                startPay("CHARGE_WX", money);
            } else {
                return;
            }
        } else if (id == R.id.tv_agreement) {
            WebLinks.openAgreement(this, "充电充值协议");
        } else if (id == R.id.llayout_tf_pay) {  //渠道1支付
            tfPayCheck.setChecked(true);
            wxPayCheck.setChecked(false);
        } else if (id == R.id.llayout_wx_pay) {  //微信支付
            tfPayCheck.setChecked(false);
            wxPayCheck.setChecked(true);
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    //查询账户余额
    private void refreshBalance(Activity activity) {
        // Same account query as the personal center, but the balance is shown without a unit
        // suffix; a failure toasts the server message only when it has text.
        ApiCallback callback = new ApiCallback<ApiResponse2<QueryChargeAccountEntry>>(this) {
            @Override
            public void onResult(ApiResponse2<QueryChargeAccountEntry> response) {
                super.onResult(response);
                if (!response.isFailed() && response.getData() != null) {
                    String balance = response.getData().getBalance();
                    balanceText.setText(balance);
                } else {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFinish(Call<ApiResponse2<QueryChargeAccountEntry>> call, boolean z) {
                super.onFinish(call, z);

            }
        };

        ApiClient.create(WalletApi.class)
                .queryChargeAccount(LoginCache.getLoginResult().getApp_stoken(), "CHARGE")
                .enqueue(callback);
    }

    //获取支付渠道列表
    public void loadPayChannels() {
        // Checks every returned entry and shows channel 1's layout when any dictionary name equals
        // the literal; nothing here hides it, so with no match or a failed call it keeps the
        // visibility set by the layout file.
        ApiCallback callback = new ApiCallback<ApiResponse2<List<SelectPubDictionaryListByParamEntry>>>(this) {
            @Override
            public void onResult(ApiResponse2<List<SelectPubDictionaryListByParamEntry>> response) {
                if (!response.isFailed() && response.getData() != null) {
                    List<SelectPubDictionaryListByParamEntry> list = response.getData();
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if ("传化支付".equals(list.get(i).getDictionaryName())) {
                                tfPayLayout.setVisibility(View.VISIBLE); //显示该渠道
                            }
                        }
                    }

                }
            }

            @Override
            public void onFinish(Call<ApiResponse2<List<SelectPubDictionaryListByParamEntry>>> call, boolean z) {
                super.onFinish(call, z);
            }
        };

        // The type PAY_CHANNEL selects the pay channel list; here the token is the second
        // argument, unlike the account query.
        ApiClient.create(WalletApi.class)
                .listDictionary("PAY_CHANNEL", LoginCache.getLoginResult().getApp_stoken())
                .enqueue(callback);
    }

    /**
     * 开始支付
     *
     * @param channel      支付渠道 CHARGE 或 CHARGE_WX
     * @param amountAmount 充值金额
     */
    public void startPay(String channel, final String amountAmount) {
           // A page address in the response takes precedence and is handed to
           // RechargeIntentActivity under the htmlcode extra; otherwise a non-empty app id routes
           // the prepay fields to invokeWxPay. A failed or empty response toasts its message when
           // non-empty, and an exception thrown while handling the reply is caught and printed.
           ApiCallback callback = new ApiCallback<ApiResponse2<WXPayEntry>>(this) {
               @Override
               public void onResult(ApiResponse2<WXPayEntry> response) {
                  try{
                      if (response.getData() != null && !response.isFailed()) {
                          WXPayEntry wxPayEntry = response.getData();
                          //网页支付
                          if (!TextUtils.isEmpty(wxPayEntry.getPrePayUrl())) {
                              Intent intent = new Intent(RechargeActivity.this, RechargeIntentActivity.class);
                              intent.putExtra("htmlcode", wxPayEntry.getPrePayUrl());
                              startActivity(intent);
                          } else if (!TextUtils.isEmpty(wxPayEntry.getAppId())) {
                              invokeWxPay(wxPayEntry.getPrepayId(), wxPayEntry.getNonceStr(), wxPayEntry.getTimeStamp(), wxPayEntry.getPaySign(), wxPayEntry.getMchId());

                          }
                      } else {
                          if (!TextUtils.isEmpty(response.getMessage())) {
                              SingleToast.show(response.getMessage());
                          }
                      }
                   }catch(Exception e)
                  {e.printStackTrace();
                  }
               }

               @Override
               public void onFinish(Call<ApiResponse2<WXPayEntry>> call, boolean canceled) {
                   super.onFinish(call, canceled);
                   // Dismisses the dialog shown before the request once the callback reports the
                   // call has finished.
                   dismissLoadingDialog();
               }
           };
        // The dialog is shown before enqueueing so it covers the whole request; the amount string
        // is sent in two argument positions.
        showLoadingDialog();
        ApiClient.create(WalletApi.class)
                .prePayApply(LoginCache.getLoginResult().getApp_stoken(), "CHARGE_CH_SDK", "Android", amountAmount, amountAmount, "YCQC")
                .enqueue(callback);
    }

    //微信支付，暂不处理
    private void invokeWxPay(String prePayId, String nonceStr, String timeStamp, String sign, String mchId) {
    }
}
