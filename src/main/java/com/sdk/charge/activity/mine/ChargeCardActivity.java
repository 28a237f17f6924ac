/*
 * Shows the balance of the charge account and links to the recharge and transaction-detail
 * screens. The balance is requested through WalletApi with the logged-in user's token each time
 * the screen resumes, so it is fetched again after the user comes back from recharging. The title
 * bar's right action opens an explanation dialog.
 */
package com.sdk.charge.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.api.WalletApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryChargeAccountEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.widget.ChargeExplainDialog;
import com.sdk.charge.widget.TitleBar;

import retrofit2.Call;

public class ChargeCardActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout rechargeLayout;
    private RelativeLayout detailLayout;
    private TextView balanceText;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ChargeCardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_card);
        setTitle("充电卡");
        // The left title button goes through onBackPressed, so it behaves like the system back
        // key.
        getTitleBar().setOnTitleBarLeftClickedListener(new TitleBar.OnTitleBarLeftClickedListener() {
            @Override
            public void onTitleBarLeftClicked(View view) {
                onBackPressed();
            }
        });

        getTitleBar().setRightText("充电卡解读");
        getTitleBar().setOnTitleBarRightClickedListener(new TitleBar.OnTitleBarRightClickedListener() {
            @Override
            public void onTitleBarRightClicked(View view) {
                ChargeExplainDialog dialog = new ChargeExplainDialog(ChargeCardActivity.this);
                dialog.show();
            }
        });


        balanceText = (TextView) findViewById(R.id.tv_balance);
        rechargeLayout = (RelativeLayout) findViewById(R.id.rlayout_charge);
        detailLayout = (RelativeLayout) findViewById(R.id.rlayout_detail);

        rechargeLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume means the balance is fetched on first show and again on every
        // return, for example after RechargeActivity finishes.
        loadBalance(this);
    }

    /**
     * The activity parameter is only used as the toast context.
     */
    private void loadBalance(Activity activity) {
        ApiCallback<ApiResponse2<QueryChargeAccountEntry>> callback = new ApiCallback<ApiResponse2<QueryChargeAccountEntry>>(this) {
            @Override
            public void onSuccess(ApiResponse2<QueryChargeAccountEntry> response) {
                super.onSuccess(response);
                // A failed response, or one without data, shows the server message when there is
                // one and leaves the balance already on screen unchanged.
                if (response.isFailed() || response.getData() == null) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The balance string is shown as received, with no formatting.
                String balance = response.getData().getBalance();
                if (balanceText != null) {
                    balanceText.setText(balance);
                }
            }

            @Override
            public void onFinish(Call<ApiResponse2<QueryChargeAccountEntry>> call, boolean flag) {
                super.onFinish(call, flag);
            }
        };
        // The login result is read from LoginCache at call time and sent with the literal argument
        // "CHARGE". The call is asynchronous, so the callback runs after this method returns.
        ApiClient.create(WalletApi.class).queryChargeAccount(LoginCache.getLoginResult().getApp_stoken(), "CHARGE").enqueue(callback);
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two rows do nothing.
        Intent intent = null;
        int id = v.getId();
        if (id == R.id.rlayout_charge) {
            intent = RechargeActivity.createIntent(this);
            startActivity(intent);
        } else if (id == R.id.rlayout_detail) {
            intent = new Intent(this, DetailListActivity.class);
            startActivity(intent);
        }
    }
}
