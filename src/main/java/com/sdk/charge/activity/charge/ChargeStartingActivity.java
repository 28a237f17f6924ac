/*
 * Waits for a pile to start charging after a start request. It plays a start animation, reads the
 * ChargingListEntity from the intent and registers itself with ChargeStatusPoller under the order
 * number. Status reports arrive in onStatus. "充电中" hands the order to ChargingActivity and
 * finishes this screen, while "订单失败" shows a dialog that finishes it on confirm; both clear the
 * polling flag so isActive turns false. The right title text opens a feedback web page carrying
 * the session token and a summary of the order.
 */
package com.sdk.charge.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.loader.ChargeStatusPoller;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.WebLinks;
import com.sdk.charge.widget.AlertDialog2;

public class ChargeStartingActivity extends BaseActivity2 implements ChargeStatusPoller.StatusListener {
    private ImageView backButton;
    private TextView titleRightView;
    private View animDotView;
    private ChargingListEntity chargingOrder;
    /**
     * Cleared by onDestroy and by either terminal status. volatile makes each write visible to
     * reads on any thread.
     */
    private volatile boolean polling = true;
    /**
     * True from onStop until the next onResume; isPolling returns this flag.
     */
    private volatile boolean stopped = false;

    private String feedbackUrl = "https://www.feedback-portal.example/publicH5/#/problemFeedback/submit";

    private void startStatusPolling() {
        // Without an order from the intent, no polling is started.
        if (chargingOrder == null) {
            return;
        }

        ChargeStatusPoller.startPolling(chargingOrder.getOrdernumber(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_starting);

        backButton = findViewById(R.id.img_back);
        titleRightView = findViewById(R.id.tv_title_right);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chargingOrder is read at click time. It is assigned near the end of onCreate,
                // after this listener is set.
                String qrCode = chargingOrder.getQrCode();    //二维码
                String ordernumber = chargingOrder.getOrdernumber();  //订单号
                String connectorId = chargingOrder.getConnectorId(); //电桩编号

                // Non-empty parts are joined in a fixed order with no separator, and empty ones
                // are skipped. For example, a QR code "A" and order "B" with no connector id give
                // "二维码：A订单号：B".
                String content = "";
                if (!TextUtils.isEmpty(qrCode)) {
                    content = content + "二维码：" + qrCode;
                }

                if (!TextUtils.isEmpty(ordernumber)) {
                    content = content + "订单号：" + ordernumber;
                }

                if (!TextUtils.isEmpty(connectorId)) {
                    content = content + "电桩编号：" + connectorId;
                }

                // With nothing to report, the URL carries only the token. Otherwise the summary is
                // appended as hiddenContent.
                if (TextUtils.isEmpty(content)) {
                    WebLinks.openUrl(ChargeStartingActivity.this, "问题反馈",
                            feedbackUrl + "?&app_stoken=" + LoginCache.getLoginResult().getApp_stoken());
                } else {
                    WebLinks.openUrl(ChargeStartingActivity.this, "问题反馈",
                            feedbackUrl + "?&app_stoken=" + LoginCache.getLoginResult().getApp_stoken() + "&hiddenContent=" + content);
                }
            }
        });
        View animView = findViewById(R.id.view_anim);
        animDotView = findViewById(R.id.view_anim_dot);

        // The first frame animation runs once. Setting one-shot before start stops it from
        // looping.
        AnimationDrawable anim = (AnimationDrawable) animView.getBackground();
        if (anim != null && !anim.isRunning()) {
            anim.setOneShot(true);
            anim.start();
        }
        // After 2000 ms, the dot view switches to anim_starting2 and starts that animation.
        animDotView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animDotView.setBackgroundResource(R.drawable.anim_starting2);
                AnimationDrawable anim = (AnimationDrawable) animDotView.getBackground();
                if (anim != null && !anim.isRunning()) {
                    anim.start();
                }
            }
        }, 2000);
        // Read under the class-name key that createIntent writes.
        chargingOrder = (ChargingListEntity) getIntent().getSerializableExtra(ChargingListEntity.class.getName());
        startStatusPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing polling makes isActive return false from now on.
        polling = false;
    }

    @Override
    public boolean isActive() {
        // Reports active only while polling is set and the base activity also reports active.
        return polling && super.isActive();
    }

    @Override
    public void onStatus(String status) {
        // Statuses other than these two are ignored, and polling stays set.
        if ("充电中".equals(status)) {
            polling = false;
            // The order is updated to the new status before it is handed to ChargingActivity.
            chargingOrder.setStatus(status);
            Intent intent = ChargingActivity.newIntent(this, chargingOrder);
            startActivity(intent);
            finish();
        } else if ("订单失败".equals(status)) {
            polling = false;
            new AlertDialog2.Builder(this)
                    .hideNegativeButton()
                    .setMessage("电桩启动失败，请再次尝试或\n选择其它电桩进行扫码充电")
                    .setPositiveText("我知道了")
                    .setPositiveListener(new AlertDialog2.OnPositiveClickListener() {
                        @Override
                        public void onClick(String clickString, AlertDialog2 alertDialog) {
                            ChargeStartingActivity.this.finish();
                        }
                    })
                    .show();
        }
    }

    public static Intent createIntent(Activity activity, ChargingListEntity order) {
        Intent intent = new Intent(activity, ChargeStartingActivity.class);
        intent.putExtra(ChargingListEntity.class.getName(), order);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public boolean isPolling() {
        return stopped;
    }

    @Override
    public void onInactive() {

    }
}
