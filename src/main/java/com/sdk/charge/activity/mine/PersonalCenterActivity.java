/*
 * Shows the signed-in user's personal center, with a back button, a message entry, and rows that
 * open the charge-card screen, the charge record list and a feedback web page. onCreate inflates
 * the layout and wires the clickable views to this activity's single onClick, which dispatches on
 * the view id. On every resume, loadBalance queries the charge account asynchronously with the
 * cached login token and writes the returned balance into the amount text, so the figure is
 * fetched again whenever the screen comes back to the foreground.
 */
package com.sdk.charge.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.activity.charge.ChargeRecordActivity;
import com.sdk.charge.api.WalletApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.QueryChargeAccountEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.WebLinks;
import com.sdk.charge.widget.CircleImage;

import retrofit2.Call;

/**
 * 个人中心
 */

public class PersonalCenterActivity extends BaseActivity2 implements View.OnClickListener {
    private ImageView backIcon;
    private ImageView messageIcon;
    private RelativeLayout chargeCardLayout;
    private RelativeLayout chargeRecordLayout;
    private RelativeLayout chargeQuestionLayout;  //问题反馈
    private TextView amountText;        //余额
    /**
     * Base address of the feedback page; onClick appends the login token as a query parameter
     * before opening it.
     */
    private String feedbackUrl = "https://charge-portal.example/publicH5/#/problemFeedback/submit";

    /**
     * Looks up views from activity_personal_center, so it must run after setContentView; the head
     * image and customer name views are found here but nothing is written into them.
     */
    private void initViews() {

        backIcon = findViewById(R.id.img_back);
        messageIcon = findViewById(R.id.img_message);
        CircleImage headImage = findViewById(R.id.ci_head);
        TextView customNameText = findViewById(R.id.tv_customer_name);
        chargeCardLayout = findViewById(R.id.rlayout_charge_card);
        amountText = findViewById(R.id.tv_amount);
        chargeRecordLayout = findViewById(R.id.rlayout_charge_record);
        chargeQuestionLayout = findViewById(R.id.rlayout_charge_question);


        backIcon.setOnClickListener(this);
        chargeCardLayout.setOnClickListener(this);
        chargeRecordLayout.setOnClickListener(this);
        chargeQuestionLayout.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_message) {
            MessageCenterActivity.launch(this);
        } else if (id == R.id.rlayout_charge_card) {
            //充电卡
            startActivity(ChargeCardActivity.createIntent(this));
        } else if (id == R.id.rlayout_charge_record) {
            startActivity(new Intent(this, ChargeRecordActivity.class));
        } else if (id == R.id.rlayout_charge_question) {
            // The token is read from LoginCache at click time, so the page receives whatever
            // session is current when the row is tapped.
            WebLinks.openUrl(this, "问题反馈", feedbackUrl + "?&app_stoken=" + LoginCache.getLoginResult().getApp_stoken());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume rather than once in onCreate, so returning from another screen shows
        // a freshly queried balance.
        loadBalance(this);
    }


    //查询账户余额
    private void loadBalance(Activity activity) {
        // On success with data the balance gets the 元 suffix, e.g. a balance of 12.50 shows as
        // 12.50元; on failure the server message is toasted only when it is non-empty, and the old
        // amount text stays.
        ApiCallback callback = new ApiCallback<ApiResponse2<QueryChargeAccountEntry>>(this) {
            @Override
            public void onResult(ApiResponse2<QueryChargeAccountEntry> response) {
                super.onResult(response);
                if (!response.isFailed() && response.getData() != null) {
                    String balance = response.getData().getBalance();
                    amountText.setText(balance + "元");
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

        // Requests the account of type CHARGE; the callback above handles the reply when the
        // asynchronous call completes.
        ApiClient.create(WalletApi.class)
                .queryChargeAccount(LoginCache.getLoginResult().getApp_stoken(), "CHARGE")
                .enqueue(callback);
    }
}
