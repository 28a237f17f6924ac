/*
 * Shows the consent screen that signs a user into the charging service. onCreate binds the views
 * and then asks the presenter for an access token, using client credentials from SdkConfig that
 * are turned into JSON, RSA-encrypted and HMAC-MD5 signed. Once the agreement is ticked, the login
 * button does one of two things. If a cached login result holds a non-empty app_stoken, it opens
 * the station map. Otherwise it sends a sign-in request built the same way from the intent extras.
 * The presenter reports back through the LoginCallback methods. onLoginSuccess stores the
 * response, then either looks up the equipment policy for a scanned code or opens the map.
 */
package com.sdk.charge.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.activity.map.ChargeStationMapActivity;
import com.sdk.charge.activity.scan.ScanResultActivity;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.external.CarDetails;
import com.sdk.charge.callback2.LoginCallback;
import com.sdk.charge.loader.UserAuthRequest;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.request.EvcsSDKLoginRequest;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.rpcinterface.response.loginapi.LoginResponse;
import com.sdk.charge.rpcinterface.response.loginapi.Result;
import com.sdk.charge.rpcinterface.response.param.ClientParam;
import com.sdk.charge.rpcinterface.response.param.RequestParam;
import com.sdk.charge.storage.SdkCache;
import com.sdk.charge.storage.SdkConfig;
import com.sdk.charge.utils.CryptoUtils;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.StorageUtils;
import com.sdk.charge.utils.WebLinks;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.Call;

public class AuthorizeActivity extends BaseActivity2 implements LoginCallback, View.OnClickListener {

    /**
     * Consent flag that gates the login action in onClick; it changes only through
     * toggleAgreement.
     */
    private boolean agreed = false;
    //读 《服务协议》和《隐私政策》
    private TextView readText;
    //阅读并同意协议
    private CheckBox agreeCheckBox;
    //服务协议
    private TextView customerAgreementView;
    //隐私政策
    private TextView privacyAgreementView;
    //登录按钮
    private TextView loginView;

    /**
     * Created in initData with this activity as its callback, so token and sign-in results arrive
     * in the LoginCallback methods below.
     */
    private UserAuthRequest presenter;

    //扫码结果
    private String scanResult;
    //客户名称
    private String customerName;
    //客户手机号
    private String phoneNumber;
    //UUID
    private String uuid;
    //城市名称
    private String city;
    //车辆信息
    private ArrayList<CarDetails> carDetails = new ArrayList<>();

    @Override
    public boolean showTitleBar() {
        return true;
    }

    private void bindListeners() {
        agreeCheckBox.setOnClickListener(this);
        readText.setOnClickListener(this);
        customerAgreementView.setOnClickListener(this);
        privacyAgreementView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }

    /**
     * A checkbox tap has already flipped the checkbox itself; setChecked(agreed) then forces it
     * back in line with the flag, so the two cannot drift apart after taps on the read text.
     */
    private void toggleAgreement() {
        this.agreed = !this.agreed;
        this.agreeCheckBox.setChecked(agreed);
    }

    /**
     * Any extra the caller omitted leaves its field null, and those nulls go straight into the
     * login request. If building the client parameter throws, the exception is only printed and no
     * token request is sent.
     */
    private void initData() {
        presenter = new UserAuthRequest(this);
        customerName = getIntent().getStringExtra("customer_name");
        phoneNumber = getIntent().getStringExtra("phone_number");
        uuid = getIntent().getStringExtra("uuid");
        city = getIntent().getStringExtra("city");
        carDetails = getIntent().getParcelableArrayListExtra("car_details");
        scanResult = getIntent().getStringExtra("scan_result");
        RequestParam requestParam;
        try {
            requestParam = buildClientRequestParam(SdkConfig.sourceTag, SdkConfig.appKey, SdkConfig.appSecret);
            presenter.fetchAccessToken(this, requestParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setTitle("授权");
        agreeCheckBox = findViewById(R.id.cb_select);
        readText = findViewById(R.id.tv_read);
        customerAgreementView = findViewById(R.id.tv_customer_agreement);
        privacyAgreementView = findViewById(R.id.tv_privacy_agreement);
        loginView = findViewById(R.id.tv_login);

        bindListeners();
    }

    /**
     * Skips the sign-in request only when a cached result exists and its app_stoken is non-empty.
     * Either a missing result or an empty token falls through to requestLogin.
     */
    private void proceedLogin() {
        if (null == LoginCache.getLoginResult() || TextUtils.isEmpty(LoginCache.getLoginResult().getApp_stoken())) {
            this.requestLogin();
            return;
        }
        startActivity(new Intent(this, ChargeStationMapActivity.class));
        finish();
    }

    /**
     * Any encryption or serialization exception is printed and swallowed, so the user sees no
     * response to the tap.
     */
    private void requestLogin() {
        String name = customerName;
        String phoneNumber = this.phoneNumber;
        RequestParam requestMobileParam;
        try {
            requestMobileParam = buildLoginParam(uuid, "YCQC", name, phoneNumber, city, carDetails);
            presenter.signIn(this,requestMobileParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //SDK登录参数
    private static RequestParam buildLoginParam(String uuid, String sdkSource, String customerName, String phoneNumber, String city, ArrayList<CarDetails> carDetailsList) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Collects the login fields into one request object; sdkSource is passed in by the caller.
        EvcsSDKLoginRequest request = new EvcsSDKLoginRequest();
        request.setUuid(uuid);
        request.setSdkSource(sdkSource);
        request.setCustomerName(customerName);
        request.setPhoneNumber(phoneNumber);
        request.setCity(city);
        request.setCarDetails(carDetailsList);

        // The JSON text, not the object, is what gets encrypted, so the field names Gson writes
        // are part of what the server receives.
        Gson gson = new Gson();
        String requestMsg = gson.toJson(request);
        return wrapRequestParam(requestMsg);
    }

    /**
     * 构建客户端授权请求参数
     * @return 客户端网络请求包装体
     */
    private static RequestParam buildClientRequestParam(String sourceTag, String appKey, String appSecret) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ClientParam clientParam = new ClientParam(sourceTag, appKey, appSecret);
        Gson gson = new Gson();
        String requestMsg = gson.toJson(clientParam);

        return wrapRequestParam(requestMsg);
    }

    /**
     * Encrypts the message with the configured RSA public key, stamps the current time in
     * milliseconds, and signs both values. For an encrypted text "ab" and timestamp 1000, the
     * signed string is "requestMsgabtimestamp1000". The sign is computed last because it reads
     * both values back through the getters.
     */
    private static RequestParam wrapRequestParam(String requestMsg) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, IOException {
        RequestParam mobileParam = new RequestParam();
        String encryptData = CryptoUtils.rsaEncrypt(requestMsg, SdkConfig.publicKey);

        mobileParam.setRequestMsg(encryptData);
        mobileParam.setTimestamp(Calendar.getInstance().getTimeInMillis());
        //签名
        String hmacString = "requestMsg" + mobileParam.getRequestMsg()
                + "timestamp" + mobileParam.getTimestamp();
        // getBytes() uses the platform default charset. The HMAC-MD5 key is SdkConfig.signSalt,
        // and the digest is hex-encoded into the sign field.
        byte[] hmacBytes = CryptoUtils.hmacMd5(hmacString.getBytes(), SdkConfig.signSalt);
        String hmacHex = CryptoUtils.toHex(hmacBytes);
        mobileParam.setSign(hmacHex);
        return mobileParam;
    }

    /**
     * Replaces the stored "resultkey" entry with a Result copied from the response, then fills the
     * in-memory caches that proceedLogin and checkScanPolicy read. The uuid cached here comes from
     * this activity's intent, not from the response.
     */
    @Override
    public void onLoginSuccess(LoginResponse response) {
        StorageUtils.removeLoginInfo(getApplicationContext(), "resultkey");
        Result result = new Result();
        result.setPartyid(response.getPartyid());
        result.setApp_stoken(response.getApp_stoken());
        result.setCustomername(response.getCustomername());
        result.setPhonenumber(response.getPhonenumber());
        result.setHeadurl(response.getHeadurl());
        StorageUtils.saveObject(getApplicationContext(), "resultkey", result);
        LoginCache.cachedResult = result;
        SdkCache.putValue("uuid", this.uuid);
        SdkCache.putValue("customer_name", response.getCustomername());
        SdkCache.putValue("phone_number", response.getPhonenumber());
        SdkCache.putValue("city", response.getCity());
        LoginCache.cachedLoginResponse = response;
        StorageUtils.saveObject(getApplicationContext(), "authkey", LoginCache.cachedLoginResponse);
        // A scanned code from the intent takes the user to the policy lookup instead of the map;
        // the activity then finishes only once that lookup succeeds.
        if (!TextUtils.isEmpty(scanResult)){
            checkScanPolicy(scanResult);
        }else {
            startActivity(new Intent(this, ChargeStationMapActivity.class));
            finish();
        }
    }

    /**
     * Presenter errors get no handling here; the screen stays as it is.
     */
    @Override
    public void onError(int errCode, String errMsg) {
    }

    /**
     * Hands every login input to LoginChargeActivity and closes this screen. The name and phone
     * keys are "name" and "phoneNumber", not the "customer_name" and "phone_number" keys this
     * activity reads.
     */
    @Override
    public void onToast(String stoken) {
        Intent intent = new Intent(this, LoginChargeActivity.class);
        intent.putExtra("name", customerName);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("uuid", this.uuid);
        intent.putExtra("city", city);
        intent.putParcelableArrayListExtra("car_details", carDetails);
        intent.putExtra("scan_result", scanResult);
        startActivity(intent);
        finish();
    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onCodeError(String code, int position) {

    }

    @Override
    public void onCredentialsReady(String errCode, String status, String errMsg) {

    }

    @Override
    public void onShowLoading() {

    }

    /**
     * 查询充电桩业务策略
     * @param qrCode 二维码
     */
    public void  checkScanPolicy(final String qrCode ){
        // On a response that is not failed and has data, the callback attaches a ParamEntry
        // carrying the scanned code to the policy. It passes the policy to ScanResultActivity
        // under the entry class's name as the key and closes this screen. Any other response shows
        // its message and stays here.
        ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>> callBack = new ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>>(this) {
            @Override
            public void onResult(ApiResponse2<ChargeEquipBusinessPolicyEntry> apiResponse2) {
                super.onResult(apiResponse2);
                if(!apiResponse2.isFailed() && apiResponse2.getData()!=null) {
                    ChargeEquipBusinessPolicyEntry policyEntry =apiResponse2.getData();
                    //充电参数
                    ChargeEquipBusinessPolicyEntry.ParamEntry paramEntry = new ChargeEquipBusinessPolicyEntry.ParamEntry();
                    paramEntry.QRCode = qrCode;
                    policyEntry.paramEntry = paramEntry;

                    Intent intent = new Intent(AuthorizeActivity.this,ScanResultActivity.class);
                    intent.putExtra(ChargeEquipBusinessPolicyEntry.class.getName(),policyEntry);
                    AuthorizeActivity.this.startActivity(intent);
                    AuthorizeActivity.this.finish();

                    return;
                }
                SingleToast.show(apiResponse2.getMessage());
            }
            @Override
            public void onFailure(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call, boolean isNetworkError) {
                super.onFailure(call, isNetworkError);
            }
        };

        // Reached from onLoginSuccess after the login result has been cached, which is where the
        // token comes from.
        Result result = LoginCache.getLoginResult();
        String token = result.getApp_stoken();
        // The first two query arguments are passed as null; only the token and the QR code are
        // supplied.
        Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call = ApiClient.create(ChargeApi.class).queryEquipBusinessPolicy(null, null, token, qrCode);
        call.enqueue(callBack);

    }

    /**
     * Both the checkbox and the read text toggle consent. The two agreement links open their pages
     * through WebLinks by title.
     */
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
            // Without consent, the tap only shows a reminder toast and nothing is sent.
            if (agreed) {
                this.proceedLogin();
                return;
            }
            Toast.makeText(this, "请勾选《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * initViews must run first so the view fields exist and have listeners before initData starts
     * the token request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);

        initViews();
        initData();
    }
}
