/*
 * Shows the consent screen without any network call. Tapping the checkbox or the read text toggles
 * consent and enables or disables the login button to match. The two agreement links open their
 * pages through WebLinks. With consent given, login opens the station map and closes this screen.
 */
package com.sdk.charge.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.activity.map.ChargeStationMapActivity;
import com.sdk.charge.utils.WebLinks;

public class FirstAuthorizeActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Consent flag; it changes only in toggleAgreement and gates the login branch in onClick.
     */
    private boolean agreed = false;
    // 读 《服务协议》和《隐私政策》
    private TextView readView;
    // 阅读并同意协议
    private CheckBox agreeCheckBox;
    // 服务协议
    private TextView customerAgreementView;
    // 隐私政策
    private TextView privacyAgreementView;
    // 登录按钮
    private TextView loginView;

    @Override
    public boolean showTitleBar() {
        return true;
    }

    private void bindListeners() {
        agreeCheckBox.setOnClickListener(this);
        readView.setOnClickListener(this);
        customerAgreementView.setOnClickListener(this);
        privacyAgreementView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }

    /**
     * After the first toggle, the login button's enabled state follows the flag; before that it
     * keeps whatever state the layout gives it.
     */
    private void toggleAgreement() {
        this.agreed = !this.agreed;
        this.agreeCheckBox.setChecked(agreed);

        // set login button enabled
        loginView.setEnabled(agreed);
    }

    private void initViews() {
        setTitle("授权");
        agreeCheckBox = findViewById(R.id.cb_select);
        readView = findViewById(R.id.tv_read);
        customerAgreementView = findViewById(R.id.tv_customer_agreement);
        privacyAgreementView = findViewById(R.id.tv_privacy_agreement);
        loginView = findViewById(R.id.tv_login);

        bindListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cb_select || id == R.id.tv_read) {
            this.toggleAgreement();
        } else if (id == R.id.tv_customer_agreement) {
            WebLinks.openAgreement(this, "服务协议");
        } else if (id == R.id.tv_privacy_agreement) {
            WebLinks.openAgreement(this, "隐私政策");
        } else if (id == R.id.tv_login) {
            // Consent leads straight to the map, with no token or login request.
            if (agreed) {
                Intent intent = new Intent(FirstAuthorizeActivity.this, ChargeStationMapActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            // Reached only while the button is still clickable without consent, which can happen
            // before the first toggle.
            Toast.makeText(this, "请勾选《用户协议》和《隐私协议》", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the consent screen that handles login, this one reads no intent extras and starts no
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_authorize);
        initViews();
    }
}
